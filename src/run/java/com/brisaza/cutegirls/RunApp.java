/*
 * Drives the whole app under Robolectric. Robolectric builds each screen from an intent, and the
 * shadow application records every activity a screen starts, which gives the intent for the next
 * screen. pump moves the main looper forward and gives background threads real time, and the waits
 * repeat it until a condition holds. A missing step or timeout goes into problems, a fallback
 * intent keeps the run going, and the test fails once at the end with the whole list. Only an
 * empty pager, an empty album list or a missing fragment stops the run at once.
 */
package com.brisaza.cutegirls;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.brisaza.cutegirls.cache.MetadataStore;
import com.brisaza.cutegirls.models.yandex.Album;
import com.brisaza.cutegirls.models.yandex.Resource;
import com.brisaza.cutegirls.models.yandex.ResourceKt;
import com.brisaza.cutegirls.models.yandex.ResourcesResponse;
import com.brisaza.cutegirls.ui.AlbumListFragment;
import com.brisaza.cutegirls.ui.GalleryFragment;
import com.brisaza.cutegirls.ui.MainActivity;
import com.brisaza.cutegirls.ui.SplashActivity;
import com.brisaza.cutegirls.ui.VideosFragment;
import com.brisaza.cutegirls.ui.widgets.AlbumAdapter;
import com.brisaza.cutegirls.ui.widgets.VideoAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric from its launcher activity, pointed at the backend stand-in
 * (stubs/backend/BackendServer.java) whose base URL is the system property backend.url, and prints
 * what each screen shows: the splash, the main screen (first tab, then the album tab), an album and
 * its video list. A screenshot of each goes into screens.dir (target/screens). run.sh runs it
 * through the Maven profile "run"; it fails only when a screen loads nothing from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
  /** Each wait gives up after this many rounds of idling the main looper and sleeping 50 ms. */
  private static final int ROUNDS = 400;
  /**
   * Holds problems that do not stop the run. They are reported together by the final fail.
   */
  private final List<String> problems = new ArrayList<>();
  /**
   * Robolectric's application. Its shadow queues the intents of started activities, which the run
   * reads in order.
   */
  private final GlobalApp app = (GlobalApp) RuntimeEnvironment.getApplication();
  /**
   * The screen now in front. start pauses and stops it before building the next one; only the last
   * one is destroyed.
   */
  private ActivityController<? extends Activity> current;

  @Test
  public void run() throws Exception {
    String base = System.getProperty("backend.url", "");
    if (base.isEmpty()) fail("set -Dbackend.url=http://127.0.0.1:<port>/ (run.sh does)");
    if (!base.endsWith("/")) base += "/";
    // GlobalApp.onCreate has run, but nothing has read metadata yet: store the server's metadata
    // (server_url = this server) where MetadataStore reads it, and point ConfigService here too.
    MetadataStore.getInstance().getPrefs().edit().putString("content", get(base + "metadata.json")).commit();
    System.setProperty("cutegirls.config_url", base);
    // Reads the server URL back through MetadataStore, which shows the stored metadata is the copy
    // the app parses.
    System.out.println("backend: " + base + "   server_url from metadata: " + MetadataStore.getInstance().getServerUrl());

    // 1. The manifest's launcher activity (SplashActivity): its animation's end opens MainActivity.
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    // Without a launcher entry, the run records this and goes on with an explicit intent for the
    // splash screen.
    if (launch == null) {
      problems.add("the manifest names no launcher activity (MAIN/LAUNCHER)");
      launch = new Intent(app, SplashActivity.class);
    }
    // The cast throws if the launcher names a different activity.
    SplashActivity splash = (SplashActivity) start(launch);
    show("1-splash", splash, null);
    List<LottieAnimationView> animations = new ArrayList<>();
    // Collects every animation view on the splash screen, however deeply nested.
    findAll(splash.getWindow().getDecorView(), LottieAnimationView.class, animations);
    Intent next = null;
    // Stops as soon as the splash has started something, or after ROUNDS rounds, each giving 100
    // ms of looper clock and 50 ms of real sleep.
    for (int i = 0; i < ROUNDS && next == null; i++) {
      for (LottieAnimationView lottie : animations) {
        if (lottie.getRepeatCount() != 0) lottie.setRepeatCount(0); // a looping animation never ends
        // After 40 rounds, about 4 s of looper clock, an animation that has loaded but is not
        // running is started by hand so that it can reach its end.
        if (i == 40 && lottie.getComposition() != null && !lottie.isAnimating()) lottie.playAnimation();
      }
      pump();
      // Takes the oldest queued intent off the shadow's list, or null when nothing was started.
      next = shadowOf(app).getNextStartedActivity();
    }
    if (next == null) {
      problems.add("SplashActivity did not hand over to MainActivity (animation never ended)");
      next = new Intent(splash, MainActivity.class);
    }
    System.out.println("splash finished: " + splash.isFinishing() + ", started " + next.getComponent().getClassName());

    // 2. Main screen: four tabs in a pager; every page loads at once (offscreen limit 4).
    MainActivity main = (MainActivity) start(next);
    // The first pager found in a depth-first search of the window.
    ViewPager pager = find(main.getWindow().getDecorView(), ViewPager.class);
    List<Fragment> pages = new ArrayList<>();
    // Also guards against a missing pager or adapter, and leaves pages empty in that case, which
    // fails the run just below.
    for (int i = 0; pager != null && pager.getAdapter() != null && i < pager.getAdapter().getCount(); i++) {
      pages.add(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i));
    }
    if (pages.isEmpty()) fail("MainActivity shows no pager pages");
    Fragment first = pages.get(pager.getCurrentItem());
    // The first tab is awaited on its own so that its timeout is reported apart from the others.
    waitFor("photos of the first tab", () -> count(first) > 0);
    waitFor("items on every tab", () -> pages.stream().allMatch(p -> count(p) > 0));
    show("2-main", main, pages.get(pager.getCurrentItem()));
    AHBottomNavigation bar = find(main.getWindow().getDecorView(), AHBottomNavigation.class);
    StringBuilder tabs = new StringBuilder();
    // Joins the visible texts of each bottom bar item with " | ".
    for (int i = 0; bar != null && i < bar.getChildCount(); i++) tabs.append(i == 0 ? "" : " | ").append(texts(bar.getChildAt(i)));
    System.out.println("  tabs: " + tabs + "   (selected " + (bar == null ? "?" : bar.getCurrentItem()) + ")");
    for (int i = 0; i < pages.size(); i++) System.out.println("  page " + i + ": " + describe(pages.get(i)));

    // 3. The album list tab, chosen on the bottom bar as a user would.
    int albumTab = 0;
    while (albumTab < pages.size() - 1 && !(pages.get(albumTab) instanceof AlbumListFragment)) albumTab++;
    // The loop above gives the index of the first AlbumListFragment, or the last page when there
    // is none; with 4 pages and no album list it is 3. The bar item is clicked only if it exists.
    if (bar != null && albumTab < bar.getChildCount()) bar.getChildAt(albumTab).performClick();
    pump();
    // If the tap did not move the pager, the run records it and jumps there directly, without
    // smooth scrolling.
    if (pager.getCurrentItem() != albumTab) {
      problems.add("tapping tab " + albumTab + " did not move the pager");
      pager.setCurrentItem(albumTab, false);
      pump();
    }
    show("3-main-albums", main, pages.get(albumTab));

    // 4. An album: tap the one holding a video (so its video button shows), else the first.
    RecyclerView albumList = find(pages.get(albumTab).getView(), RecyclerView.class);
    // Empty when there is no list or it uses a different adapter, which stops the run below.
    List<Album> albums = albumList != null && albumList.getAdapter() instanceof AlbumAdapter
        ? ((AlbumAdapter) albumList.getAdapter()).getVisibleAlbums() : new ArrayList<>();
    if (albums.isEmpty()) fail("the album list is empty");
    // Asks the server for one recent video; the album it belongs to is the one worth tapping.
    List<Resource> videos = new Gson().fromJson(get(base + "images/recent.json?type=video&limit=1"), ResourcesResponse.class).getItems();
    String wanted = videos == null || videos.isEmpty() ? null : ResourceKt.getAlbumName(videos.get(0));
    int position = 0;
    // The last album whose name matches wins. Position stays 0 when no name matches or wanted is
    // null, since equals(null) is false.
    for (int i = 0; i < albums.size(); i++) if (albums.get(i).getName().equals(wanted)) position = i;
    Intent albumIntent = tap(albumList, position);
    if (albumIntent == null) {
      problems.add("tapping album " + position + " started nothing");
      // Fallback with the same "name" extra the album screen reads, so the rest of the run can go
      // on.
      albumIntent = new Intent(app, com.brisaza.cutegirls.ui.AlbumActivity.class).putExtra("name", albums.get(position).getName());
    }
    FragmentActivity album = (FragmentActivity) start(albumIntent);
    GalleryFragment albumGallery = fragment(album, GalleryFragment.class);
    waitFor("photos of album " + albumIntent.getStringExtra("name"), () -> count(albumGallery) > 0);
    // Looked up once here; its visibility is read only after the video check has finished.
    FloatingActionButton videoButton = find(album.getWindow().getDecorView(), FloatingActionButton.class);
    // Waits only when the server has a video, because only then does the check matter.
    if (wanted != null) waitFor("the album's video check", () -> GalleryFragment.getVideosLoaded(albumGallery));
    show("4-album", album, albumGallery);
    System.out.println("  extra name: " + albumIntent.getStringExtra("name") + ", has videos: "
        + GalleryFragment.getVideosLoaded(albumGallery) + ", video button: "
        + (videoButton != null && videoButton.getVisibility() == View.VISIBLE ? "shown" : "hidden"));

    // 5. The album's video list, through its video button.
    shadowOf(app).clearNextStartedActivities();
    // The started-activity queue was just cleared, so the intent read next can only come from this
    // click.
    if (videoButton != null && videoButton.getVisibility() == View.VISIBLE) videoButton.performClick();
    Intent videosIntent = shadowOf(app).getNextStartedActivity();
    if (videosIntent == null) {
      problems.add("the video button started nothing");
      videosIntent = new Intent(app, com.brisaza.cutegirls.ui.VideosActivity.class).putExtra("name", albumIntent.getStringExtra("name"));
    }
    FragmentActivity videosScreen = (FragmentActivity) start(videosIntent);
    VideosFragment videoList = fragment(videosScreen, VideosFragment.class);
    // Waits for the video list of the album named in the intent.
    waitFor("videos of " + videosIntent.getStringExtra("name"), () -> count(videoList) > 0);
    show("5-videos", videosScreen, videoList);

    // Destroys the last screen; earlier ones were only paused and stopped.
    current.pause().stop().destroy();
    // Lists every recorded problem, one per line, in one failure.
    if (!problems.isEmpty()) fail("run problems:\n  " + String.join("\n  ", problems));
    System.out.println("=== done: every screen loaded from " + base);
  }

  /** Builds the activity an intent names through its whole start (create, start, resume, visible). */
  private Activity start(Intent intent) throws Exception {
    // Sends the previous screen to the background as leaving it would.
    if (current != null) current.pause().stop();
    // Needs an explicit component in the intent to find the class to build.
    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    // setup runs create, start, resume and makes the window visible.
    current = Robolectric.buildActivity(type, intent).setup();
    pump();
    return current.get();
  }

  /** Runs what the main looper has due (server answers arrive there), 100 ms of its clock at a time. */
  private static void pump() throws InterruptedException {
    // idleFor moves the looper clock 100 ms and runs what falls due. The real sleep lets network
    // threads post their answers.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    Thread.sleep(50);
  }

  /** The screen's fragment of that type, once its transaction has run. */
  private <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) throws InterruptedException {
    // Returns the first matching fragment. fail throws, so the final null is never returned to a
    // caller.
    for (int i = 0; i < ROUNDS; i++) {
      for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
      pump();
    }
    fail(activity.getClass().getSimpleName() + " shows no " + type.getSimpleName());
    return null;
  }

  /**
   * Checks before each pump, so a condition already met costs nothing. A timeout is only recorded,
   * never thrown.
   */
  private void waitFor(String what, BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < ROUNDS; i++) {
      if (done.getAsBoolean()) return;
      pump();
    }
    problems.add("timed out waiting for " + what);
  }

  /**
   * Scrolls first so the row has a bound holder. If it still has none, nothing is clicked and null
   * comes back.
   */
  private Intent tap(RecyclerView list, int position) throws InterruptedException {
    shadowOf(app).clearNextStartedActivities();
    list.scrollToPosition(position);
    pump();
    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
    // The item's click listener, such as the one AlbumAdapter sets, starts the next screen.
    if (holder != null) holder.itemView.performClick();
    pump();
    return shadowOf(app).getNextStartedActivity();
  }

  private void show(String name, Activity activity, Fragment content) {
    // Uses the action bar title when an AppCompat screen has one, otherwise the window title.
    CharSequence title = activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null
        ? ((AppCompatActivity) activity).getSupportActionBar().getTitle() : activity.getTitle();
    System.out.println("=== " + activity.getClass().getName() + "   title: " + title);
    if (content != null) System.out.println("  shows: " + describe(content));
    screenshot(name, activity);
  }

  /** What a page lists: its kind, item count and first names, read from the app's adapters. */
  private static String describe(Fragment page) {
    List<String> names = new ArrayList<>();
    String kind = page.getClass().getSimpleName();
    RecyclerView list = find(page.getView(), RecyclerView.class);
    RecyclerView.Adapter<?> adapter = list == null ? null : list.getAdapter();
    // A gallery's names come from its own resource list; other pages are read through their list
    // adapter.
    if (page instanceof GalleryFragment) {
      kind += " " + GalleryFragment.getType((GalleryFragment) page);
      for (Object r : GalleryFragment.getResources((GalleryFragment) page)) names.add(((Resource) r).getName());
    } else if (adapter instanceof AlbumAdapter) {
      for (Album a : ((AlbumAdapter) adapter).getVisibleAlbums()) names.add(a.getName() + " (" + a.getCount() + ")");
    } else if (adapter instanceof VideoAdapter) {
      for (Object r : VideoAdapter.getResources((VideoAdapter) adapter)) names.add(((Resource) r).getName());
    }
    // At most five names, then "..." for the rest; seven names print the first five followed by "
    // ...".
    String shown = names.subList(0, Math.min(5, names.size())) + (names.size() > 5 ? " ..." : "");
    // Only an empty video page adds its visible texts, which show what it says instead of a list.
    String empty = page instanceof VideosFragment && names.isEmpty() ? " empty text: " + texts(page.getView()) : "";
    // The item count comes from the adapter, which can differ from the number of names collected.
    return kind + ": " + (adapter == null ? 0 : adapter.getItemCount()) + " items " + shown + empty;
  }

  private static int count(Fragment page) {
    RecyclerView list = find(page.getView(), RecyclerView.class);
    // Zero while the page has no view, no list or no adapter yet.
    return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
  }

  /** The visible texts under a view, joined with spaces. */
  private static String texts(View view) {
    // A view that is invisible or gone hides its whole subtree.
    if (view == null || view.getVisibility() != View.VISIBLE) return "";
    // Any TextView, buttons included, gives its own text and is not searched further.
    if (view instanceof TextView) return ((TextView) view).getText().toString().trim();
    StringBuilder sb = new StringBuilder();
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      String t = texts(((ViewGroup) view).getChildAt(i));
      if (!t.isEmpty()) sb.append(sb.length() == 0 ? "" : " ").append(t);
    }
    return sb.toString();
  }

  private static <T> void findAll(View view, Class<T> type, List<T> found) {
    // Depth first, the view itself before its children.
    if (type.isInstance(view)) found.add(type.cast(view));
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      findAll(((ViewGroup) view).getChildAt(i), type, found);
    }
  }

  private static <T> T find(View view, Class<T> type) {
    // A null view yields null, because casting null gives null; otherwise the first match in
    // depth-first order.
    if (view == null || type.isInstance(view)) return type.cast(view);
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      T found = find(((ViewGroup) view).getChildAt(i), type);
      if (found != null) return found;
    }
    return null;
  }

  /** Draws the window into a PNG; needs Robolectric's native graphics (else prints "no screenshot"). */
  private static void screenshot(String name, Activity activity) {
    // Catches everything, so a failed capture never stops the run.
    try {
      View root = activity.getWindow().getDecorView();
      // A window that was never laid out is measured and laid out at the display size, so the
      // bitmap is not empty.
      if (root.getWidth() == 0 || root.getHeight() == 0) {
        DisplayMetrics m = activity.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, m.widthPixels, m.heightPixels);
      }
      // Glide's cross-fades start on the first draw; the second, a second later, shows the photos.
      root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
      // Moves the looper clock on one second so the fades can run to their end.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bitmap));
      // Defaults to target/screens and creates it if needed.
      File dir = new File(System.getProperty("screens.dir", "target/screens"));
      dir.mkdirs();
      File file = new File(dir, name + ".png");
      try (FileOutputStream out = new FileOutputStream(file)) {
        // PNG is lossless, so the quality value has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("  screenshot: " + file.getPath());
    } catch (Throwable t) {
      System.out.println("  no screenshot (" + t + ")");
    }
  }

  /**
   * Reads the whole response as UTF-8; any network error ends the run with that exception.
   */
  private static String get(String url) throws Exception {
    try (InputStream in = new URL(url).openStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }
}
