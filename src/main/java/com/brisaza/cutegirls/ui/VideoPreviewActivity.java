/*
 * Full-screen player for a single video resource received as an intent extra, with toolbar actions
 * to expand, mute, show album info and download. onCreate builds a Toro ExoPlayable for the file,
 * attaches it to the PlayerView and takes the view's SimpleExoPlayer for the buffering indicator
 * and the scaling mode. isExpanded survives recreation through the "isExpand" key and is applied
 * by updateExpandLayout. albumInfo, found in MetadataStore by album name, feeds the info menu item
 * and its dialog. The interstitial is loaded on create and again after each close, and may be
 * shown on download or when a finishing activity is destroyed. Download goes through
 * Permissions.request, whose rationale and denied callbacks open the two permission dialogs.
 */
package com.brisaza.cutegirls.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.DataBindingUtil;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.brisaza.cutegirls.GlobalApp;
import com.brisaza.cutegirls.binding.PlayerBinding;
import com.brisaza.cutegirls.cache.MetadataStore;
import com.brisaza.cutegirls.models.InfoItem;
import com.brisaza.cutegirls.models.MetadataInfoKt;
import com.brisaza.cutegirls.models.yandex.Resource;
import com.brisaza.cutegirls.models.yandex.ResourceKt;
import com.brisaza.cutegirls.utils.AdUtils;
import com.brisaza.cutegirls.utils.Analytics;
import com.brisaza.cutegirls.utils.AppStoreLinks;
import com.brisaza.cutegirls.utils.UtilsKt;
import com.brisaza.prettygirl.R;
import com.calsato.runtime.util.Permissions;
import com.calsato.runtime.util.PendingPermissionRequest;
import com.calsato.runtime.util.PermissionRequest;

import im.ene.toro.exoplayer.ExoCreator;
import im.ene.toro.exoplayer.ExoPlayable;
import im.ene.toro.exoplayer.Playable;
import im.ene.toro.exoplayer.ToroExo;
import im.ene.toro.media.VolumeInfo;

import java.io.Serializable;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class VideoPreviewActivity extends BaseActivity {
   /**
    * Toggled by the expand action and saved in onSaveInstanceState.
    */
   private boolean isExpanded;
   private PlayerBinding binding;
   /**
    * Null when the intent lacks a Resource extra; then no player is built and download does
    * nothing.
    */
   private Resource resource;
   /**
    * Owns playback; set only in onCreate and released and nulled in onDestroy.
    */
   private Playable toroPlayer;
   /**
    * Taken from the PlayerView after the playable is attached; stays null when there is no
    * resource.
    */
   private SimpleExoPlayer player;
   private MenuItem expandItem;
   private MenuItem soundItem;
   private MenuItem infoItem;
   /**
    * Not saved across recreation, so a recreated activity starts with sound on.
    */
   private boolean soundOn = true;
   private InfoItem albumInfo;
   private InterstitialAd interstitialAd;
   /**
    * Final, so it is built in the constructor, before onCreate.
    */
   private final PermissionRequest permissionHelper;
   private HashMap viewCache;

   /**
    * Static accessors give the listener classes in this package access to private state.
    */
   public static final PlayerBinding getBinding(VideoPreviewActivity activity) {
      return activity.binding;
   }

   public static final void loadInterstitialAd(VideoPreviewActivity activity) {
      activity.loadInterstitialAd();
   }

   public static final InterstitialAd getInterstitialAd(VideoPreviewActivity activity) {
      return activity.interstitialAd;
   }

   public static final Resource getResource(VideoPreviewActivity activity) {
      return activity.resource;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.binding = (PlayerBinding) DataBindingUtil.setContentView(this, R.layout.activity_video_preview);
      this.setSupportActionBar(this.binding.toolbar);
      ActionBar actionBar = this.getSupportActionBar();
      if (actionBar != null) {
         actionBar.setDisplayHomeAsUpEnabled(true);
      }

      // Any other type, or a missing extra, leaves resource null.
      Serializable extra = this.getIntent().getSerializableExtra("resource");
      this.resource = extra instanceof Resource ? (Resource) extra : null;
      Context context = this;
      MobileAds.initialize(context, this.getString(R.string.admob_id));
      // Built on the application context rather than on the activity.
      this.interstitialAd = new InterstitialAd(this.getApplicationContext());
      this.interstitialAd.setAdUnitId(this.getString(R.string.admob_interstitial));
      // Set before the first load so that closes and clicks are caught from the start.
      this.interstitialAd.setAdListener(new InterstitialListener(this));
      this.loadInterstitialAd();
      // When ads are hidden the banner is hidden and never loaded, but the click listener below is
      // still attached.
      if (AppStoreLinks.AppStoreHelper.isAdHidden(context)) {
         UtilsKt.hideView(this.binding.adView);
      } else {
         UtilsKt.showView(this.binding.adView);
         this.binding.adView.loadAd(AdUtils.Companion.buildAdRequest());
      }

      this.binding.adView.setAdListener(new AdListener() {
         @Override
         public final void onAdClicked() {
            super.onAdClicked();
            Analytics.AnalyticsHelper.logEvent(VideoPreviewActivity.this, "click banner ad", null);
         }
      });
      // Restored here so that updateExpandLayout, called at the end of onCreate, applies the saved
      // mode.
      if (savedInstanceState != null) {
         this.isExpanded = savedInstanceState.getBoolean("isExpand", false);
      }

      Resource res = this.resource;
      if (res != null) {
         String albumName = ResourceKt.getAlbumName(res);
         if (albumName != null) {
            actionBar = this.getSupportActionBar();
            if (actionBar != null) {
               actionBar.setTitle(albumName);
            }

            // The menu is normally not created yet at this point, so infoItem is usually null;
            // onCreateOptionsMenu then sets visibility from albumInfo.
            InfoItem item = MetadataStore.Companion.getInstance().getInfoItem(albumName);
            if (item != null) {
               if (this.infoItem != null) {
                  this.infoItem.setVisible(true);
               }
               this.albumInfo = item;
            }
         }

         ExoCreator exoCreator = GlobalApp.Companion.getApp().toroCreator;
         // The file string is used as the media URI.
         ExoPlayable playable = new ExoPlayable(exoCreator, Uri.parse(res.getFile()), null);
         playable.prepare(true);
         playable.play();
         this.toroPlayer = playable;
         if (this.toroPlayer != null) {
            // The playable's player is bound to the view here, which is why the player is read
            // from the view only after this step.
            this.toroPlayer.setPlayerView(this.binding.playerViewVideo);
         }
      }

      // Without a resource the view has no player, so the listener and the scaling calls are
      // skipped.
      Player viewPlayer = this.binding.playerViewVideo.getPlayer();
      if (viewPlayer instanceof SimpleExoPlayer) {
         this.player = (SimpleExoPlayer) viewPlayer;
      }

      if (this.player != null) {
         // Loading animation is shown only while the player is buffering
         this.player.addListener(new com.google.android.exoplayer2.Player.Listener() {
            @Override
            public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
               // Hides the indicator when playback is paused, even mid-buffer.
               if (!playWhenReady) {
                  UtilsKt.hideView(VideoPreviewActivity.getBinding(VideoPreviewActivity.this).lottieView);
               }
            }

            @Override
            public final void onPlaybackStateChanged(int playbackState) {
               if (playbackState == Player.STATE_BUFFERING) {
                  UtilsKt.showView(VideoPreviewActivity.getBinding(VideoPreviewActivity.this).lottieView);
               } else {
                  UtilsKt.hideView(VideoPreviewActivity.getBinding(VideoPreviewActivity.this).lottieView);
               }
            }
         });
      }

      // The controls hide after 7000 ms, that is 7 seconds, without input; showController makes
      // them visible at start.
      this.binding.playerViewVideo.setControllerShowTimeoutMs(7000);
      this.binding.playerViewVideo.showController();
      this.updateExpandLayout();
      Analytics.AnalyticsHelper.logEvent(context, "watchVideo", null);
   }

   @Override
   public final boolean onCreateOptionsMenu(Menu menu) {
      this.getMenuInflater().inflate(R.menu.video_menu, menu);
      // With a null menu all three items stay null; every later use checks for null.
      this.expandItem = menu != null ? menu.findItem(R.id.action_expand) : null;
      this.soundItem = menu != null ? menu.findItem(R.id.action_sound) : null;
      this.infoItem = menu != null ? menu.findItem(R.id.action_info) : null;
      // Covers the case where albumInfo was found in onCreate before the menu existed.
      if (this.infoItem != null) {
         this.infoItem.setVisible(this.albumInfo != null);
      }

      if (this.infoItem != null) {
         Drawable icon = this.infoItem.getIcon();
         if (icon != null) {
            // The icon is wrapped so that DrawableCompat can tint it white on all API levels.
            Drawable tinted = DrawableCompat.wrap(icon);
            DrawableCompat.setTint(tinted, ContextCompat.getColor(this, R.color.white));
            if (this.infoItem != null) {
               this.infoItem.setIcon(tinted);
            }
         }
      }

      return super.onCreateOptionsMenu(menu);
   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      // Boxed so that a null item gives a null id, matches no branch and falls through to super.
      Integer itemId;
      if (item != null) {
         itemId = item.getItemId();
      } else {
         itemId = null;
      }

      // Up navigation finishes with the shared transition and returns true without calling super.
      if (itemId != null && itemId == android.R.id.home) {
         this.supportFinishAfterTransition();
         return true;
      } else {
         if (itemId != null && itemId == R.id.action_expand) {
            // XOR with true flips the flag; the layout then follows it.
            this.isExpanded ^= true;
            this.updateExpandLayout();
            Analytics.AnalyticsHelper.logEvent(this, "toggleExpand", null);
         } else if (itemId != null && itemId == R.id.action_sound) {
            // soundOn starts true, so the first tap mutes: VolumeInfo(true, 0.0F) is muted at
            // zero, and the next tap restores it unmuted at 1.0F.
            this.soundOn ^= true;
            if (this.soundOn) {
               if (this.toroPlayer != null) {
                  this.toroPlayer.setVolumeInfo(new VolumeInfo(false, 1.0F));
               }
               if (this.soundItem != null) {
                  this.soundItem.setIcon(R.drawable.ic_volume_on);
               }
            } else {
               if (this.toroPlayer != null) {
                  this.toroPlayer.setVolumeInfo(new VolumeInfo(true, 0.0F));
               }
               if (this.soundItem != null) {
                  this.soundItem.setIcon(R.drawable.ic_volume_off);
               }
            }

            Analytics.AnalyticsHelper.logEvent(this, "toggleSound", null);
         } else if (itemId != null && itemId == R.id.action_info) {
            InfoItem info = this.albumInfo;
            // Nothing happens when no album info was found.
            if (info != null) {
               Context context = this;
               Analytics.AnalyticsHelper.logEvent(context, "clickInfo", null);
               // The message view exists only after show(), so it is looked up on the dialog that
               // show() returns.
               TextView message = (TextView) new AlertDialog.Builder(context)
                     .setTitle(R.string.info)
                     .setMessage(UtilsKt.toHtmlSpanned(MetadataInfoKt.desc(info)))
                     .setPositiveButton(R.string.view_detail, new ViewAlbumListener(info, this))
                     .setCancelable(true)
                     .show()
                     .findViewById(android.R.id.message);
               if (message != null) {
                  // All four link types: web, email, phone and map. The movement method is needed
                  // for taps on those links to work.
                  Linkify.addLinks(message, Linkify.ALL);
                  message.setMovementMethod(LinkMovementMethod.getInstance());
               }
            }
         } else if (itemId != null && itemId == R.id.action_download) {
            // DownloadAction is passed as the callback of the request, and permissionHelper
            // supplies the rationale and denied dialogs.
            Permissions.request(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                  this.permissionHelper, new DownloadAction(this));
         }

         // The expand, sound, info and download branches all return whatever super returns.
         return super.onOptionsItemSelected(item);
      }
   }

   private final void loadInterstitialAd() {
      // When ads are hidden no ad loads, so isLoaded stays false and every show call is skipped.
      if (!AppStoreLinks.AppStoreHelper.isAdHidden(this)) {
         this.interstitialAd.loadAd(AdUtils.Companion.buildAdRequest());
      }
   }

   @Override
   public final void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // Same key that onCreate reads back.
      outState.putBoolean("isExpand", this.isExpanded);
   }

   @Override
   public final void onResume() {
      super.onResume();
      // Resumes only when a player exists and is not already playing.
      if (this.toroPlayer == null || !this.toroPlayer.isPlaying()) {
         if (this.toroPlayer != null) {
            this.toroPlayer.play();
         }
      }
   }

   @Override
   public final void onPause() {
      super.onPause();
      // Pauses only when a player exists and is playing.
      if (this.toroPlayer != null && this.toroPlayer.isPlaying()) {
         if (this.toroPlayer != null) {
            this.toroPlayer.pause();
         }
      }
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // Every destroy releases the player and the banner, since a recreated instance builds its
      // own; only a finishing activity may show the interstitial.
      if (this.toroPlayer != null) {
         // Paused before it is released, in that order.
         this.toroPlayer.pause();
      }

      if (this.toroPlayer != null) {
         this.toroPlayer.release();
      }

      // Nulled so that a later onResume or onPause call skips the player.
      this.toroPlayer = null;
      ToroExo.with(this).cleanUp();
      if (this.isFinishing()) {
         // Defaults to 0 when no count is stored, which never passes the threshold check.
         long launchCount = GlobalApp.Companion.getApp().getAppPreferences().getLong("launchCount", 0L);
         // Past the configured launch threshold, the interstitial is shown on every other launch
         if (launchCount > MetadataStore.Companion.getInstance().getMetadata().getConfigs().getAdLaunchCount()) {
            if (this.interstitialAd.isLoaded() && launchCount % 2L != 0L) {
               this.interstitialAd.show();
            }
         }
      }

      // Looked up through the view cache, using the id from the cutegirls R class.
      AdView adView = (AdView) this.findCachedViewById(com.brisaza.cutegirls.R.id.adView);
      AdUtils.Companion.destroyAdView(adView);
   }

   /**
    * Called from onCreate and from each expand toggle. It changes the view's height and resize
    * mode and, when the player exists, its scaling mode. expandItem is null before the menu
    * exists, so the icon is set only when toggling.
    */
   private final void updateExpandLayout() {
      PlayerView playerView = this.binding.playerViewVideo;
      ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
      // Expanded fills the parent height.
      if (this.isExpanded) {
         if (this.expandItem != null) {
            this.expandItem.setIcon(R.drawable.ic_collapse);
         }

         // Zoom fills the view and crops the video.
         layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
         playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
         if (this.player != null) {
            this.player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
         }
      } else {
         if (this.expandItem != null) {
            this.expandItem.setIcon(R.drawable.ic_expand);
         }

         // Fit shows the whole frame.
         layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
         playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
         if (this.player != null) {
            this.player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
         }
      }
   }

   /**
    * Shown by the rationale callback; it cannot be dismissed, so the user must choose go ahead,
    * which retries, or cancel.
    */
   public static final void showPermissionRationale(VideoPreviewActivity activity, PendingPermissionRequest request) {
      new AlertDialog.Builder(activity).setTitle(R.string.permission_denied).setMessage(R.string.permission_explain).setPositiveButton(R.string.go_ahead, new RetryPermissionListener(request)).setNegativeButton(R.string.cancel, new CancelPermissionListener(request)).setCancelable(false).show();
   }

   /**
    * Shown by the denied callback; it cannot be dismissed, so the user must choose app settings or
    * cancel.
    */
   public static final void showPermissionDenied(VideoPreviewActivity activity, PendingPermissionRequest request) {
      new AlertDialog.Builder(activity).setTitle(R.string.permission_denied).setMessage(R.string.permission_denied_explain).setPositiveButton(R.string.app_settings, new OpenSettingsListener(request)).setNegativeButton(R.string.cancel, new CancelDeniedListener(request)).setCancelable(false).show();
   }

   /**
    * Lazily builds a map from view id to view and serves later lookups from it.
    */
   @Override
   public final View findCachedViewById(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View) this.viewCache.get(id);
      // A null result is stored but reads as a miss, so a missing view is searched for again on
      // each call.
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   public VideoPreviewActivity() {
      super();
      // Local Function1 classes capture this activity and forward the pending request to the
      // matching static dialog method.
      final class RationaleCallback extends Lambda implements Function1 {
         @Override
         public final Object invoke(Object it) {
            // The argument is cast to PendingPermissionRequest; any other type throws.
            VideoPreviewActivity.showPermissionRationale(VideoPreviewActivity.this, (PendingPermissionRequest) it);
            return Unit.INSTANCE;
         }

         RationaleCallback() {
            super(1);
         }
      }

      final class DeniedCallback extends Lambda implements Function1 {
         @Override
         public final Object invoke(Object it) {
            VideoPreviewActivity.showPermissionDenied(VideoPreviewActivity.this, (PendingPermissionRequest) it);
            return Unit.INSTANCE;
         }

         DeniedCallback() {
            super(1);
         }
      }

      // The two messages are left at their defaults
      this.permissionHelper = new PermissionRequest(null, null, new RationaleCallback(), new DeniedCallback());
   }
}
