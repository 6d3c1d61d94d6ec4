/*
 * Turns each incoming Firebase Cloud Messaging message that carries a notification payload into a
 * system notification. It reads the title and body from the payload and the optional "url" and
 * "picture" entries from the data map. It then picks the tap action, may download a large picture,
 * creates the channel on Android O and later, and posts the notification. With a url, a tap opens
 * that url directly; without one, the tap goes to NotificationLaunchActivity with the data copied
 * into extras.
 */
package com.priverex.story.maker.pro.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.priverex.story.maker.pro.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Service  for firebase notification
 */

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Raised once per posted notification and passed to setNumber, so the first message shows 1,
     * the second 2, and so on for as long as this service instance lives.
     */
    public int notificationCount = 0;


    /**
     * Called when a new FCM token is generated; logs it.
     */
    @Override
    public void onNewToken(String sToken) {
        Log.d("FCM TOKEN -->", "" + sToken);
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String channelId = "123123";
        String channelName = "FCM";
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // A data-only message has no title or body to show.
        if (notification == null) {
            return;
        }
        // These extras reach an activity only in the else branch below, where "url" is absent or
        // null, so NotificationLaunchActivity then falls through to MainActivity.
        Bundle extrasBundle = new Bundle();
        extrasBundle.putString("picture", remoteMessage.getData().get("picture"));
        extrasBundle.putString("url", remoteMessage.getData().get("url"));

        Intent itnt = null;
        if (remoteMessage.getData().containsKey("url") && remoteMessage.getData().get("url") != null) {
            String urlValue = remoteMessage.getData().get("url");
            if (urlValue != null && (!urlValue.startsWith("http://") && !urlValue.startsWith("https://")))
                urlValue = "https://" + urlValue;

            itnt = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(urlValue));
        } else {
            itnt = new Intent(this, NotificationLaunchActivity.class);
            itnt.putExtras(extrasBundle);
        }


        // Request code 0 with FLAG_UPDATE_CURRENT means a later message with an equivalent intent
        // updates the extras of the existing pending intent instead of adding a new one.
        PendingIntent intent = PendingIntent.getActivity(this, 0,
                itnt,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap image = null;


        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getBody())
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(intent)
                .setContentInfo("Hello")
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.ic_launcher_round))
                .setLights(Color.RED, 1000, 300)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                .setNumber(++notificationCount);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.ic_launcher_round);
            builder.setColor(Color.GRAY);
        } else {
            builder.setSmallIcon(R.drawable.ic_launcher_round);
        }

        try {
            // Only a non-empty "picture" entry is fetched. A malformed URL or a failed download
            // throws an IOException, which is caught below, so the notification still posts
            // without the big picture style.
            if (remoteMessage.getData().get("picture") != null && !"".equals(remoteMessage.getData().get("picture"))) {
                URL url = new URL(remoteMessage.getData().get("picture"));
                try (InputStream in = url.openConnection().getInputStream()) {
                    image = BitmapFactory.decodeStream(in);
                }
                NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle()
                        .bigPicture(image)
                        .setSummaryText(notification.getBody() );


                builder.setStyle(bigPicStyle);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // On Android O and later a notification shows only through a channel, so the channel with
        // the builder's id is created before notify; the vibration pattern holds alternating
        // durations in milliseconds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Firebase Cloud Messaging");
            channel.setShowBadge(true);
            channel.canShowBadge();
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
            notificationManager.createNotificationChannel(channel);
        }
        // A fixed id of 0 makes each new message replace the previous notification rather than
        // stack beside it, while the counter keeps growing.
        notificationManager.notify(0, builder.build());

    }

}
