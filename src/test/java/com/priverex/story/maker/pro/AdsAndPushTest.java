/*
 * Robolectric tests of the in-house ad list and of push notifications, run against the local
 * server that setUp starts. The ad tests check that AdActivity fetches the config and stores it
 * with a timestamp under KEY_CONFIG and KEY_CONFIG_TIMESTAMP. They also check that it hides
 * installed apps and that it reuses or refetches the cached copy by its age and the connection.
 * The push tests give hand-built RemoteMessage bundles to MyFirebaseMessagingService and inspect
 * the notification it posts and the intent that notification opens.
 */
package com.priverex.story.maker.pro;

import static com.priverex.story.maker.pro.TestSupport.count;
import static com.priverex.story.maker.pro.TestSupport.prefs;
import static com.priverex.story.maker.pro.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.priverex.story.inhousead.AdActivity;
import com.priverex.story.maker.pro.firebase.MyFirebaseMessagingService;
import com.priverex.story.maker.pro.firebase.NotificationLaunchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 15 and 16: the in-house ads screen and push messages. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndPushTest {
    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void adsAreFetchedCachedAndInstalledAppsLeftOut() {
        // Registering this package with the shadow package manager marks the app as installed, so
        // its ad must be left out of the list.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.stickers";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        // Taken before the activity starts, so the stored timestamp can be checked to be no
        // earlier than this.
        long before = System.currentTimeMillis();
        AdActivity activity = Robolectric.buildActivity(AdActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvAllApps);
        // three ads in Config.txt, one of them installed
        waitFor(() -> count(list) == 2);
        assertTrue(prefs().getString("KEY_CONFIG", "").contains("com.example.fontart"));
        assertTrue(Long.parseLong(prefs().getString("KEY_CONFIG_TIMESTAMP", "0")) >= before);

        // The row at index 0 must open a store page built from its package id.
        TestSupport.clickItem(list, 0);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.collage", store.getDataString());
    }

    @Test
    public void freshCacheIsUsedAndStaleOneRefetched() {
        // A cached config with a single ad, so one row rather than the server's three shows that
        // the cache was used.
        String cached = "{\"ads\":[{\"id\":\"com.example.cached\",\"name\":\"Cached\"}]}";
        prefs().edit().putString("KEY_CONFIG", cached)
                .putString("KEY_CONFIG_TIMESTAMP", "" + (System.currentTimeMillis() - 60_000)).commit();
        AdActivity fresh = Robolectric.buildActivity(AdActivity.class).setup().get();
        // A cache one minute old is shown at once, without waiting for the network.
        assertEquals(1, count(fresh.findViewById(R.id.rvAllApps)));

        // Thirteen hours old counts as stale. Offline, the stale cache is still shown and the
        // spinner is hidden.
        prefs().edit().putString("KEY_CONFIG_TIMESTAMP", "" + (System.currentTimeMillis() - 13 * 3600_000L)).commit();
        TestSupport.setOnline(false);
        AdActivity offline = Robolectric.buildActivity(AdActivity.class).setup().get();
        assertEquals(1, count(offline.findViewById(R.id.rvAllApps)));
        assertEquals(View.GONE, offline.findViewById(R.id.progressBar).getVisibility());

        TestSupport.setOnline(true);
        // Stale again and now online: the activity refetches, and the list grows to the server's
        // three ads.
        prefs().edit().putString("KEY_CONFIG_TIMESTAMP", "" + (System.currentTimeMillis() - 13 * 3600_000L)).commit();
        AdActivity stale = Robolectric.buildActivity(AdActivity.class).setup().get();
        waitFor(() -> count(stale.findViewById(R.id.rvAllApps)) == 3);
    }

    /**
     * Builds a bundle shaped like a Firebase notification message: gcm.n.e set to 1, title and
     * body keys, a picture on the local server and an optional url data field. Returns the
     * notification posted under id 0.
     */
    private static Notification push(String url) {
        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "New templates");
        data.putString("gcm.n.body", "Fresh designs are in");
        data.putString("picture", System.getProperty("story.server") + "ads/1.png");
        if (url != null) {
            data.putString("url", url);
        }
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(0);
    }

    @Test
    public void pushWithUrlOpensIt() {
        Notification notification = push("example.com/offer");
        assertEquals("New templates", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Fresh designs are in", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(notification.extras.containsKey(Notification.EXTRA_PICTURE));
        Intent target = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, target.getAction());
        assertEquals("https://example.com/offer", target.getDataString());
    }

    @Test
    public void dataOnlyPushPostsNothing() {
        Bundle data = new Bundle();
        data.putString("url", "example.com/offer");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(0));
    }

    @Test
    public void pushWithoutUrlOpensTheLaunchScreenWhichOpensHome() {
        // With no url, the tap goes to NotificationLaunchActivity, which forwards to MainActivity.
        // Given a url extra, that activity opens the address and finishes itself.
        Intent target = shadowOf(push(null).contentIntent).getSavedIntent();
        assertEquals(NotificationLaunchActivity.class.getName(), target.getComponent().getClassName());
        NotificationLaunchActivity launch = Robolectric.buildActivity(NotificationLaunchActivity.class, target).create().get();
        assertEquals(MainActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());

        Intent withUrl = new Intent(RuntimeEnvironment.getApplication(), NotificationLaunchActivity.class).putExtra("url", "https://example.com");
        NotificationLaunchActivity open = Robolectric.buildActivity(NotificationLaunchActivity.class, withUrl).create().get();
        assertEquals("https://example.com", shadowOf(open).getNextStartedActivity().getDataString());
        assertTrue(open.isFinishing());
    }
}
