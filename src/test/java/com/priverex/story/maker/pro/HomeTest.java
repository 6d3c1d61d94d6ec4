/*
 * Drives the home screen, MainActivity, under Robolectric against the stub server that setUp
 * starts. Most tests build it through launch(), so each one sees a fresh home screen on its second
 * counted launch. Each test then seeds or reads the app's shared preferences through
 * TestSupport.prefs(), runs the main looper with TestSupport.idle() or waitFor(), and checks
 * views, toasts, dialogs and the next activity recorded on the application shadow. One test sets
 * the launch counter itself so that it can follow the in-house ad rule over several launches.
 */
package com.priverex.story.maker.pro;

import static com.priverex.story.maker.pro.TestSupport.count;
import static com.priverex.story.maker.pro.TestSupport.nextStarted;
import static com.priverex.story.maker.pro.TestSupport.prefs;
import static com.priverex.story.maker.pro.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.play.core.install.InstallState;
import com.priverex.story.inhousead.AdActivity;
import eu.dkaratzas.android.inapp.update.InAppUpdateStatus;
import com.priverex.story.maker.pro.module.instastory.framelist.StoryDetailListActivity;

import app.highlight.home.HomeFragment;
import app.home.stories.StoryMainFragment;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 5: launch and home, tabs and Back, the Instagram page, remove ads, story categories. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Before
    public void setUp() {
        // Sets the story.server property once per JVM, before any test builds an activity that
        // reads it.
        TestSupport.startServer();
    }

    /**
     * Clears the cached category data and stores the counter as "1", so each test's home screen is
     * a fresh second launch with no ad screen started first.
     */
    private MainActivity launch() {
        return TestSupport.launchHome();
    }

    @Test
    public void inHouseAdScreenOpensOnLaunchesOneFourSeven() {
        // Traces seven launches with the stored counter at 0 to 6. The ad screen is expected only
        // where that count is a multiple of three, that is on launches 1, 4 and 7, and each launch
        // stores the count plus one, so "3" becomes "4".
        for (int previous = 0; previous < 7; previous++) {
            prefs().edit().putString("KEY_INHOUSE_AD_COUNTER", "" + previous).commit();
            // Cleared each round so that nextStarted() reports only what this launch started, not
            // something left from an earlier pass.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            Robolectric.buildActivity(MainActivity.class).setup();
            TestSupport.idle();
            Intent started = nextStarted();
            // A null intent counts as no ad screen, so a launch that starts nothing passes when no
            // ad is expected.
            boolean adScreen = started != null && AdActivity.class.getName().equals(started.getComponent().getClassName());
            assertEquals("launch " + (previous + 1), previous % 3 == 0, adScreen);
            assertEquals("" + (previous + 1), prefs().getString("KEY_INHOUSE_AD_COUNTER", ""));
        }
    }

    @Test
    public void purchaseRecordedHidesBannerAndNoAdsButton() {
        // Stored before launch so that the screen sees it while it sets up.
        prefs().edit().putBoolean("KEY_PURCHESED", true).commit();
        MainActivity activity = launch();
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ivNoAds).getVisibility());
    }

    @Test
    public void offlineShowsNoInternetAndTryAgainBuildsHome() {
        // With no active network the home screen shows a dialog and puts no fragment in
        // frameFragment.
        TestSupport.setOnline(false);
        MainActivity activity = launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.frameFragment));
        // The network is restored before the positive button is pressed, so the retry finds a
        // connection and goes on to build the story fragment and the billing processor.
        TestSupport.setOnline(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frameFragment) instanceof StoryMainFragment);
        assertTrue(activity.billingProcessor != null);
    }

    @Test
    public void downloadedUpdateShowsRestartSnackbar() {
        MainActivity activity = launch();
        // A status of 2 must leave no RESTART text on screen; only the status 11 update below is
        // expected to show it.
        activity.onInAppUpdateStatus(new InAppUpdateStatus(state(2)));
        TestSupport.idle();
        assertFalse(TestSupport.texts(activity.getWindow().getDecorView()).contains("RESTART"));
        activity.onInAppUpdateStatus(new InAppUpdateStatus(state(11)));
        TestSupport.idle();
        assertTrue(TestSupport.texts(activity.getWindow().getDecorView()).contains("RESTART"));
    }

    /**
     * A minimal InstallState in which only the install status varies; the other numbers are zero
     * and the package name is the app's.
     */
    private static InstallState state(int status) {
        return new InstallState() {
            public int installErrorCode() { return 0; }
            public int installStatus() { return status; }
            public long bytesDownloaded() { return 0; }
            public long totalBytesToDownload() { return 0; }
            public String packageName() { return "com.priverex.story.maker.pro"; }
        };
    }

    @Test
    public void tabsSwapAndBackReturnsThenExitsOnSecondPress() {
        MainActivity activity = launch();
        // Selecting the second tab swaps in HomeFragment, and the first Back returns to tab 0
        // rather than counting toward exit.
        activity.findViewById(R.id.viewHightMaker).performClick();
        TestSupport.idle();
        assertEquals(1, activity.selectedTab);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frameFragment) instanceof HomeFragment);
        activity.onBackPressed();
        TestSupport.idle();
        assertEquals(0, activity.selectedTab);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frameFragment) instanceof StoryMainFragment);
        // On tab 0 the first Back only opens a two-second exit window. Once that window passes,
        // the next press opens a new window instead of finishing, and only a press inside an open
        // window finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // the exit window closes after 2 s
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void instagramButtonOpensThePage() {
        MainActivity activity = launch();
        // Only the action and the instagram.com part of the URI are checked.
        activity.findViewById(R.id.ivInstaPage).performClick();
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().contains("instagram.com"));
    }

    @Test
    public void removeAdsIsAnsweredUnpaidAndPurchaseResultsAreRefused() {
        MainActivity activity = launch();
        // In this setup the remove-ads request ends in a toast carrying error 3.
        activity.findViewById(R.id.ivNoAds).performClick();
        TestSupport.idle();
        assertEquals("Purchase failed (error 3)", ShadowToast.getTextOfLatestToast());

        // Each result is passed straight to onActivityResult under request code 32459. A product
        // JSON, unparsable data and a result code of 0 each produce a different failure toast, and
        // none of them may store the purchase flag or hide the no-ads button.
        activity.onActivityResult(32459, -1, purchase(0, "{\"productId\":\"com.priverex.story.maker.pro.removead\"}"));
        assertEquals("Purchase failed (error 102)", ShadowToast.getTextOfLatestToast());
        activity.onActivityResult(32459, -1, purchase(0, "not json"));
        assertEquals("Purchase failed (error 110)", ShadowToast.getTextOfLatestToast());
        activity.onActivityResult(32459, 0, purchase(1, "{}"));
        assertEquals("Purchase failed (error 1)", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("KEY_PURCHESED", false));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivNoAds).getVisibility());
    }

    /**
     * Only the response code and the purchase data vary between calls; the signature extra is the
     * same fixed string every time.
     */
    private static Intent purchase(int responseCode, String data) {
        return new Intent().putExtra("RESPONSE_CODE", responseCode)
                .putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
    }

    @Test
    public void storyCategoriesSearchAndOpen() {
        MainActivity activity = launch();
        RecyclerView grid = activity.findViewById(R.id.rvAllCategory);
        RecyclerView search = activity.findViewById(R.id.rvAllCategorySearch);
        // Seven rows are the header plus the six categories from the stub server's data; position
        // 0 has view type 1 and position 1 has type 2.
        waitFor(() -> count(grid) == 7);
        assertEquals(1, grid.getAdapter().getItemViewType(0));
        assertEquals(2, grid.getAdapter().getItemViewType(1));
        EditText query = activity.findViewById(R.id.etStorySearch);
        // "TRAV" narrows the search list to one match and hides the grid as soon as the text
        // changes, with no looper idle needed.
        query.setText("TRAV");
        assertEquals(1, count(search));
        assertEquals(View.GONE, grid.getVisibility());
        // The search button here closes the search, bringing back the grid and hiding the search
        // list.
        activity.findViewById(R.id.ivSearch).performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, search.getVisibility());

        // Lower-case "birthday" still finds the Birthday category; clicking it stores that
        // category as JSON and starts its template list.
        query.setText("birthday");
        TestSupport.clickItem(search, 0);
        assertTrue(prefs().getString("KEY_SELECTED_STORY_CATEGORY", "").contains("\"name\":\"Birthday\""));
        assertEquals(StoryDetailListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
