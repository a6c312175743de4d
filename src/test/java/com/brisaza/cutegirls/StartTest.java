/*
 * Runs the launch flow under Robolectric. The splash screen's loading animation is pushed to its
 * last frame and the pending UI tasks are run, so the splash starts its next activity. The intent
 * it started is then used to build the main screen, whose pager must hold four pages.
 */
package com.brisaza.cutegirls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.brisaza.cutegirls.cache.AlbumPrefs;
import com.brisaza.cutegirls.cache.MetadataStore;
import com.brisaza.cutegirls.ui.MainActivity;
import com.brisaza.cutegirls.ui.SplashActivity;
import com.brisaza.prettygirl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashEndsInMainActivityWithFourTabs() {
        GlobalApp app = (GlobalApp) RuntimeEnvironment.getApplication();
        // Both stores must already exist once the application object is up, before any activity is
        // built.
        assertNotNull(AlbumPrefs.getInstance());
        assertNotNull(MetadataStore.getInstance());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LottieAnimationView loading = splash.findViewById(R.id.loadingLottieView);
        // Lets the splash finish its start-up work before the animation is restarted.
        ShadowLooper.idleMainLooper();
        loading.cancelAnimation();
        loading.playAnimation();
        // Restarting the animation and setting progress to 1 moves it to its last frame instead of
        // waiting out its real duration.
        loading.setProgress(1f);
        // Delayed tasks run too, so a timed hand-off from the splash happens at once.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The pager id comes from the cutegirls R class, while the splash view id above comes from
        // the prettygirl one.
        ViewPager pager = main.findViewById(com.brisaza.cutegirls.R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
    }
}
