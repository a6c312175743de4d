/*
 * Background job that asks the storage service for each album's total item count and stores
 * positive counts in album preferences, keyed by album name. The names come from the job extras
 * under "albums". After the loop, a refresh-albums event goes to the UI thread. The current time
 * is saved as "last_updated" only when no request threw and every response was successful.
 */
package com.brisaza.cutegirls.services.download;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.evernote.android.job.Job;
import com.brisaza.cutegirls.cache.AlbumPrefs;
import com.brisaza.cutegirls.events.AlbumsChangedEvent;
import com.brisaza.cutegirls.models.yandex.ResourcesResponse;
import com.brisaza.cutegirls.services.YandexService;
import com.brisaza.cutegirls.services.YandexServiceHelper;
import com.brisaza.cutegirls.utils.UtilsKt;

import java.io.IOException;
import java.util.Date;

import live.event.bus.EventBus;
import live.event.bus.LiveEvent;
import retrofit2.Response;
import timber.log.Timber;

public final class GetAlbumCountJob extends Job {
   public static final GetAlbumCountJob.Companion Companion = new GetAlbumCountJob.Companion((byte) 0);
   /**
    * Main-looper handler, so the refresh event is posted on the UI thread and not on the job's
    * worker thread.
    */
   private final Handler handler = new Handler(Looper.getMainLooper());

   @Override
   public final Job.Result onRunJob(Job.Params params) {
      Timber.d("onRunJob GetAlbumCountJob");
      boolean hasError = false;
      // A null array skips the loop, yet the refresh still posts and the timestamp is still
      // written, since no error was seen.
      String[] albums = params.getExtras().getStringArray("albums");
      if (albums != null) {
         for (String name : albums) {
            YandexService service = YandexServiceHelper.companion.getInstance().getYandexService();
            Response response;
            try {
               response = YandexService.YandexServiceDefaults.getAlbumResources(service, name, 0, 1, null, null, 26).execute();
            } catch (IOException e) {
               // A network exception ends the whole run at once: later albums go unqueried, no
               // refresh is posted and the timestamp is left alone.
               return Job.Result.FAILURE;
            }
            if (response.isSuccessful()) {
               ResourcesResponse body = (ResourcesResponse) response.body();
               if (body != null) {
                  AlbumPrefs prefs = AlbumPrefs.Companion.instance();
                  int albumCount = body.getTotal();
                  Timber.d("put " + name + " - " + albumCount);
                  // A total of zero keeps any earlier stored count; for example, a stored 12
                  // survives a response of 0.
                  if (albumCount > 0) {
                     prefs.getPrefs().edit().putInt(name, albumCount).apply();
                  }
               }
            } else {
               // An HTTP error neither stops the loop nor changes the SUCCESS result; it only
               // withholds the timestamp.
               hasError = true;
            }
         }
      }

      this.handler.post((Runnable) GetAlbumCountJob.RefreshAlbumsRunnable.INSTANCE);
      if (!hasError) {
         AlbumPrefs prefs = AlbumPrefs.Companion.instance();
         Date now = new Date();
         SharedPreferences.Editor editor = prefs.getPrefs().edit();
         UtilsKt.putDate(editor, "last_updated", now).apply();
      }

      return Job.Result.SUCCESS;
   }

   public static final class Companion {
      private Companion() {
      }

      // The marker parameter only distinguishes this constructor from the private one
      public Companion(byte marker) {
         this();
      }
   }

   static final class RefreshAlbumsRunnable implements Runnable {
      public static final GetAlbumCountJob.RefreshAlbumsRunnable INSTANCE = new GetAlbumCountJob.RefreshAlbumsRunnable();

      @Override
      public final void run() {
         EventBus.post("refresh_albums", new LiveEvent(new AlbumsChangedEvent(), 1));
      }
   }
}
