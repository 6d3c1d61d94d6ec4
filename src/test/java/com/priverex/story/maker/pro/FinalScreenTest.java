/*
 * Robolectric tests of SubscriptionActivity and of FinalActivity, which starts with the saved
 * story's path in the savedImage extra. They check where each button sends the user. They check
 * that the rating dialog stops appearing once a rating clears its threshold, and that a failed
 * purchase leaves the pro flag unset.
 */
package com.priverex.story.maker.pro;

import static com.priverex.story.maker.pro.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.priverex.story.maker.pro.module.instastory.editor.FinalActivity;
import com.priverex.story.maker.pro.module.instastory.editor.RatingCallback;
import com.priverex.story.maker.pro.module.subscription.SubscriptionActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 9 and 10: the final screen and the subscription screen. */
@RunWith(RobolectricTestRunner.class)
public class FinalScreenTest {
    private final String saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "story.png").getPath();

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    private FinalActivity open() {
        FinalActivity activity = Robolectric.buildActivity(FinalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FinalActivity.class).putExtra("savedImage", saved)).setup().get();
        TestSupport.idle();
        return activity;
    }

    @Test
    public void shareButtonsSendTheImageToTheirApps() {
        FinalActivity activity = open();
        activity.findViewById(R.id.ivWhatsapp).performClick();
        // Share buttons start an intent that wraps the real ACTION_SEND in EXTRA_INTENT. The
        // button under test targets one package and sends the saved file as EXTRA_STREAM.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(saved, ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        activity.findViewById(R.id.ivOther).performClick();
        // The general share button leaves the package unset, so any app can take the image.
        assertNull(((Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
        // With a null image path, shareImage starts nothing.
        FinalActivity.shareImage(activity, "com.whatsapp", null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.ivBuyPro).performClick();
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btnMakeAnother).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The flags must be exactly these two, so the home screen already in the stack is reused
        // and the screens above it are cleared.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratingDialogShowsUntilTheThresholdIsCleared() {
        open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RatingDialog && dialog.isShowing());
        // A 3-star rating with the threshold not cleared leaves the flag false. A 5-star rating
        // that clears it sets KEY_RATING_DIALOG. After that, the next open shows no new dialog, so
        // the latest dialog is still the dismissed one.
        RatingCallback.INSTANCE.onRatingSelected(3f, false);
        assertTrue(!prefs().getBoolean("KEY_RATING_DIALOG", false));
        RatingCallback.INSTANCE.onRatingSelected(5f, true);
        assertTrue(prefs().getBoolean("KEY_RATING_DIALOG", false));
        dialog.dismiss();
        open();
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
    }

    @Test
    public void subscriptionPlansAreAnsweredUnpaid() {
        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        // The yearly plan fails here; the status line shows the billing error code, and
        // KEY_PURCHESED stays false.
        activity.findViewById(R.id.btnYearly).performClick();
        TestSupport.idle();
        assertEquals("Not subscribed (billing error 3)", ((TextView) activity.findViewById(R.id.tvStatus)).getText().toString());
        assertTrue(!prefs().getBoolean("KEY_PURCHESED", false));
    }
}
