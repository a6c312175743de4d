/*
 * Feeds hand-built FCM messages to MessagingService.onMessageReceived and inspects what the
 * notification manager shadow records. A message needs a non-empty body to post a notification. A
 * blank or missing title falls back to the app name. Every notification uses id 1 on one channel,
 * and tapping it opens MainActivity.
 */
package com.brisaza.cutegirls.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brisaza.cutegirls.ui.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    private MessagingService service;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        // Only create() is run, enough to call onMessageReceived directly.
        service = Robolectric.buildService(MessagingService.class).create().get();
        notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** A push as FCM delivers it: the notification part under gcm.n.* / gcm.notification.* keys. */
    private static RemoteMessage push(String title, String body) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "/topics/all");
        bundle.putString("gcm.n.e", "1");
        if (title != null) bundle.putString("gcm.notification.title", title);
        if (body != null) bundle.putString("gcm.notification.body", body);
        return new RemoteMessage(bundle);
    }

    private static String text(Notification n, String key) {
        return n.extras.getCharSequence(key).toString();
    }

    @Test
    public void messageWithBodyPostsNotification() {
        service.onMessageReceived(push("New photos", "Ten new albums"));
        assertEquals(1, notifications.size());
        // Notifications are posted under id 1.
        Notification n = notifications.getNotification(1);
        assertEquals("New photos", text(n, Notification.EXTRA_TITLE));
        assertEquals("Ten new albums", text(n, Notification.EXTRA_TEXT));
        // The notification and the channel it creates share one id.
        assertEquals("com.example.prettygirl", n.getChannelId());
        assertEquals("com.example.prettygirl", notifications.getNotificationChannels().get(0).getId());
        // The tap intent targets MainActivity.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void emptyOrMissingBodyPostsNothingAndBlankTitleFallsBackToAppName() {
        // An empty body, a missing body and a data-only message all post nothing.
        service.onMessageReceived(push("Title", ""));
        service.onMessageReceived(push("Title", null));
        Bundle dataOnly = new Bundle();
        dataOnly.putString("album", "sample");
        service.onMessageReceived(new RemoteMessage(dataOnly));
        assertEquals(0, notifications.size());

        // A blank title and a missing title both fall back to app_name.
        service.onMessageReceived(push("  ", "first"));
        service.onMessageReceived(push(null, "second"));
        // One fixed id: the second message replaces the first.
        assertEquals(1, notifications.size());
        Notification n = notifications.getNotification(1);
        // app_name comes from the prettygirl R class.
        assertEquals(service.getString(com.brisaza.prettygirl.R.string.app_name), text(n, Notification.EXTRA_TITLE));
        assertEquals("second", text(n, Notification.EXTRA_TEXT));
    }
}
