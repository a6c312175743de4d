/*
 * Background job that fetches metadata from the config service and, when its version is newer than
 * the stored one, saves it as JSON under "content" in the metadata store. Every path except a
 * network exception ends in finishUpdate. That method stamps the store's last-updated time and
 * posts a metadata-updated event on the main thread, carrying whether the update counts as done.
 */
package com.brisaza.cutegirls.services.download;

import android.os.Handler;
import android.os.Looper;

import com.evernote.android.job.Job;
import com.google.gson.Gson;
import com.brisaza.cutegirls.cache.MetadataStore;
import com.brisaza.cutegirls.events.MetadataUpdatedEvent;
import com.brisaza.cutegirls.models.MetadataInfo;
import com.brisaza.cutegirls.services.ConfigServiceHolder.ConfigServiceFactory;

import java.io.IOException;
import java.util.Date;

import kotlin.text.StringsKt;
import live.event.bus.EventBus;
import live.event.bus.LiveEvent;
import timber.log.Timber;

import retrofit2.Response;

public final class GetMetadataJob extends Job {
   public static final GetMetadataJob.Companion Companion = new GetMetadataJob.Companion((byte) 0);
   private final Handler handler = new Handler(Looper.getMainLooper());

   @Override
   public final Job.Result onRunJob(Job.Params params) {
      MetadataInfo metadata = null;
      Response<MetadataInfo> response;
      try {
         response = ConfigServiceFactory.createService().getMetadata().execute();
      } catch (IOException e) {
         // A network exception returns before finishUpdate, so no timestamp is set and no event is
         // posted.
         return Job.Result.FAILURE;
      }
      boolean update = false;
      if (response.isSuccessful()) {
         metadata = response.body();
         if (metadata != null) {
            MetadataStore currentMetadata = MetadataStore.Companion.getInstance();
            // Example: with stored version 3, a fetched 4 writes the JSON and reports true, while
            // a fetched 3 or lower writes nothing and still reports true.
            if (currentMetadata.getMetadata().getVersion() < metadata.getVersion()) {
               String data = (new Gson()).toJson(metadata);
               MetadataStore store = MetadataStore.Companion.getInstance();
               CharSequence sequence = (CharSequence) data;
               boolean blank;
               if (sequence != null && !StringsKt.isBlank(sequence)) {
                  blank = false;
               } else {
                  blank = true;
               }

               // Blank serialized JSON is never written, and update then stays false.
               if (!blank) {
                  store.getPrefs().edit().putString("content", data).apply();
                  update = true;
               }
            } else {
               update = true;
            }

            this.finishUpdate(update);
         } else {
            this.finishUpdate(false);
         }
      } else {
         this.finishUpdate(false);
         // An HTTP error still stamps the time and posts a false event before the job reports
         // failure.
         return Job.Result.FAILURE;
      }

      return Job.Result.SUCCESS;
   }

   /**
    * Runs on the job's thread; the timestamp is written here, while the event is handed to the
    * main looper.
    */
   private final void finishUpdate(boolean update) {
      Timber.d("update %s", update);
      MetadataStore.Companion.getInstance().setLastUpdated(new Date());
      this.handler.post((Runnable) (new GetMetadataJob.MetadataUpdatedRunnable(update)));
   }

   public static final class Companion {
      private Companion() {
      }

      // The marker parameter only distinguishes this constructor from the private one
      public Companion(byte marker) {
         this();
      }
   }

   static final class MetadataUpdatedRunnable implements Runnable {
      final boolean success;

      @Override
      public final void run() {
         EventBus.post("metadata_updated", new LiveEvent(new MetadataUpdatedEvent(this.success), 1));
      }

      MetadataUpdatedRunnable(boolean success) {
         this.success = success;
      }
   }
}
