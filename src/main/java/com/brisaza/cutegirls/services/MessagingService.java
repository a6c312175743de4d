/*
 * Turns an incoming Firebase message that has a non-empty notification body into a system
 * notification that opens MainActivity when tapped. The title comes from the message when it is
 * not blank and otherwise falls back to the app name. The body fills both the short text and the
 * expanded big-text style. On Android O and later a low-importance channel is created before
 * posting. Any exception thrown while building or posting is caught and only printed, so one bad
 * message does not end the callback.
 */
package com.brisaza.cutegirls.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.brisaza.cutegirls.ui.MainActivity;
import com.brisaza.prettygirl.R;

import java.util.Map;

import kotlin.text.StringsKt;

public final class MessagingService extends FirebaseMessagingService {

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            Log.d("MessagingService", "from " + remoteMessage.getFrom());
            Map<String, String> data = remoteMessage.getData();
            // A null data map skips everything, even the notification part, while an empty map
            // skips only the log line.
            if (data != null) {
                if (!data.isEmpty()) {
                    Log.d("MessagingService", "Message data payload: " + remoteMessage.getData());
                }

                RemoteMessage.Notification notification = remoteMessage.getNotification();
                if (notification != null) {
                    String body = notification.getBody();
                    // A null or empty body posts nothing, even when a title is present.
                    if (body != null) {
                        RemoteMessage.Notification titleSource = remoteMessage.getNotification();
                        String title = titleSource != null ? titleSource.getTitle() : null;
                        if (!TextUtils.isEmpty(body)) {
                            Intent notificationIntent = new Intent(this, MainActivity.class);
                            // NEW_TASK is needed to start an activity from a service context, and
                            // CLEAR_TOP reuses a running MainActivity by closing whatever sits
                            // above it.
                            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // FLAG_ONE_SHOT lets this pending intent fire only once.
                            PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
                            NotificationManager manager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
                            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            String notificationTitle = this.getString(R.string.app_name);
                            boolean isTitleAvailable = title != null && !StringsKt.isBlank(title);
                            // The channel id given here matches the channel created below for
                            // Android O and later.
                            NotificationCompat.Builder builder = (new NotificationCompat.Builder(this, "com.example.prettygirl"))
                                    .setSmallIcon(R.drawable.ic_noti)
                                    .setColor(ContextCompat.getColor(this, R.color.colorAccent))
                                    .setContentTitle(isTitleAvailable ? title : notificationTitle)
                                    .setContentText(body)
                                    .setAutoCancel(true)
                                    .setSound(alarmSound)
                                    .setContentIntent(intent);
                            NotificationCompat.Style style = (new NotificationCompat.BigTextStyle())
                                    .bigText(body)
                                    .setBigContentTitle(isTitleAvailable ? title : notificationTitle);
                            builder.setStyle(style);
                            // Notification channels exist only from Android O on; before that, the
                            // builder's own settings, such as the sound, apply.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                String NOTIFICATION_CHANNEL_ID = "com.example.prettygirl";
                                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                                        this.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
                                notificationChannel.setDescription(this.getString(R.string.app_name));
                                // The channel is created on each message; creating it again with
                                // the same id just updates its name and description.
                                if (manager != null) {
                                    manager.createNotificationChannel(notificationChannel);
                                }

                                builder.setChannelId(NOTIFICATION_CHANNEL_ID);
                            }

                            if (manager != null) {
                                // The fixed id 1 makes each new message replace the previous
                                // notification if that one is still shown.
                                manager.notify(1, builder.build());
                            }
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public final void onNewToken(String token) {
        super.onNewToken(token);
        // Only a line saying the token changed follows the base call; the token value itself is
        // not logged.
        Log.d("MessagingService", "fcm token refreshed");
    }
}
