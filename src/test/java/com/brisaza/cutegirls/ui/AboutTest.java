/*
 * Checks the About screen: the version label, the terms page loaded into a WebView with JavaScript
 * on, the loading animation hidden once the page finishes, and Home finishing the activity.
 */
package com.brisaza.cutegirls.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brisaza.cutegirls.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Test
    public void showsVersionAndTermsPage() {
        // setup() drives the activity through create, start and resume, so its views are laid out
        // and the page load has been requested.
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
        AboutActivity about = controller.get();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
        WebView web = about.findViewById(R.id.webView);
        assertEquals("https://terms.example/terms.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The loading animation goes once the page has finished.
        View lottie = about.findViewById(R.id.lottieView);
        assertEquals(View.VISIBLE, lottie.getVisibility());
        // Robolectric's WebView loads nothing by itself, so the test calls the installed client's
        // onPageFinished as a finished load would.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://terms.example/terms.html");
        assertEquals(View.GONE, lottie.getVisibility());
        // Home closes the screen.
        assertTrue(about.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(about.isFinishing());
    }
}
