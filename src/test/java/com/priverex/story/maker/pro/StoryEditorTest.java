/*
 * Exercises a category's template list and the story editor under Robolectric against the stub
 * server. Most editor tests go through editor(), which stores a category id, a template index and
 * a premium flag in the shared preferences before building StoryEditorActivity. For non-premium
 * templates it then runs the looper until the labels and the one empty photo box are in place.
 * Tests drive the editor by clicks, by touch events sent straight to sticker views, and by feeding
 * activity results back through the activity shadow, then check toasts, view state, stored
 * preferences and started activities.
 */
package com.priverex.story.maker.pro;

import static com.priverex.story.maker.pro.TestSupport.count;
import static com.priverex.story.maker.pro.TestSupport.nextStarted;
import static com.priverex.story.maker.pro.TestSupport.prefs;
import static com.priverex.story.maker.pro.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.priverex.story.maker.pro.module.instastory.editor.FinalActivity;
import com.priverex.story.maker.pro.module.instastory.editor.StoryEditorActivity;
import com.priverex.story.maker.pro.module.instastory.editor.ViewImageActivity;
import com.priverex.story.maker.pro.module.instastory.framelist.StoryDetailListActivity;
import com.priverex.story.maker.pro.module.subscription.SubscriptionActivity;
import com.priverex.story.maker.pro.sticker.StickerTextView;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6 to 8: a category's templates, the story editor, saving. */
@RunWith(RobolectricTestRunner.class)
public class StoryEditorTest {
    @Before
    public void setUp() {
        // Write permission is granted up front, so any code that checks it finds it already held.
        TestSupport.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void categoryListsItsTemplatesAndOpensTheEditor() {
        // The stored category JSON gives id 1 and count 2; the list shows exactly two templates
        // and records the id as "1".
        prefs().edit().putString("KEY_SELECTED_STORY_CATEGORY", "{\"cid\":1,\"name\":\"Birthday\",\"count\":2}").commit();
        StoryDetailListActivity activity = Robolectric.buildActivity(StoryDetailListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvDetails);
        assertEquals(2, count(list));
        assertEquals("1", prefs().getString("KEY_STROY_CATEGORY_ID", ""));
        // The premium flag is set to true before the click, so the assertion below shows that the
        // click on item 1 itself stores false, along with the index "1".
        prefs().edit().putBoolean("KEY_STORY_PREMIUM", true).commit();
        TestSupport.clickItem(list, 1);
        assertEquals("1", prefs().getString("KEY_STORY_CHILD_CLICKED", ""));
        assertTrue(!prefs().getBoolean("KEY_STORY_PREMIUM", true));
        assertEquals(StoryEditorActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Template 0 of category 1: two labels and one photo box. */
    private StoryEditorActivity editor(boolean premium) {
        // Stores the keys the editor is given for the template: category "1", template "0" and the
        // premium flag.
        prefs().edit().putString("KEY_STROY_CATEGORY_ID", "1").putString("KEY_STORY_CHILD_CLICKED", "0")
                .putBoolean("KEY_STORY_PREMIUM", premium).commit();
        StoryEditorActivity activity = Robolectric.buildActivity(StoryEditorActivity.class).setup().get();
        // A premium template shows a dialog first and leaves it for the caller to answer, so no
        // wait is made for its content here.
        if (!premium) {
            RelativeLayout texts = activity.findViewById(R.id.rlEditor);
            // Waits for both the two labels and the one pending photo slot, so that callers can
            // rely on the whole template being placed.
            waitFor(() -> texts.getChildCount() == 2 && activity.getPendingImageIndices().size() == 1);
        }
        return activity;
    }

    @Test
    public void templateLabelsAndBoxesAreScaledToTheCanvas() {
        // Template sizes and positions are given in a 1080 by 1920 space and scaled to the canvas.
        // With a canvas 540 wide, the label is 800 * 540 / 1080 = 400 wide and the 700-wide box is
        // 350 wide.
        StoryEditorActivity activity = editor(false);
        StickerTextView label = (StickerTextView) ((RelativeLayout) activity.findViewById(R.id.rlEditor)).getChildAt(0);
        assertEquals("HAPPY BIRTHDAY", label.getText().toString());
        assertEquals((int) (800f * activity.getCanvasWidth() / 1080f), label.getLayoutParams().width);
        assertEquals((int) (150f * activity.getCanvasHeight() / 1920f), label.getLayoutParams().height);
        View box = ((FrameLayout) activity.findViewById(R.id.imageContainer)).getChildAt(0);
        assertEquals((int) (700f * activity.getCanvasWidth() / 1080f), box.getLayoutParams().width);
        // The box is centred on template x 540. On a 540-wide canvas its centre is 270 and its
        // left edge 270 - 175 = 95, with one pixel allowed for the int truncation of the width.
        assertEquals(540f * activity.getCanvasWidth() / 1080f - box.getLayoutParams().width / 2f, box.getX(), 1f);
    }

    @Test
    public void previewAndSaveAreRefusedWhileABoxIsEmpty() {
        StoryEditorActivity activity = editor(false);
        // The one empty box blocks both preview and save, each with its own toast, and nothing is
        // started.
        activity.findViewById(R.id.ivPreview).performClick();
        assertEquals("Please select all picture to preview !", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ivDownload).performClick();
        assertEquals("Please select all picture to save !", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void premiumDialogButtons() {
        // On the positive button the editor loads the template after all, so its two labels
        // appear.
        StoryEditorActivity watch = editor(true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // no rewarded ad can load, so the editor opens after all
        RelativeLayout texts = watch.findViewById(R.id.rlEditor);
        waitFor(() -> texts.getChildCount() == 2);

        // On the negative button the editor starts the subscription screen and finishes.
        StoryEditorActivity premium = editor(true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(premium).getNextStartedActivity().getComponent().getClassName());
        assertTrue(premium.isFinishing());

        // On the neutral button the editor simply finishes.
        StoryEditorActivity cancel = editor(true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        TestSupport.idle();
        assertTrue(cancel.isFinishing());
    }

    @Test
    public void textIsAddedEditedAlignedAndColoured() {
        StoryEditorActivity activity = editor(false);
        // Adding text makes the new sticker the touched view and opens the bottom editor; typing
        // in etText shows on that sticker at once.
        activity.findViewById(R.id.ivAddText).performClick();
        StickerTextView text = (StickerTextView) activity.getTouchedView();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomEditor).getVisibility());
        ((EditText) activity.findViewById(R.id.etText)).setText("Hello");
        assertEquals("Hello", text.getText().toString());
        // From the starting alignment one click gives right ("R", with right horizontal gravity)
        // and the next click gives left ("L").
        activity.findViewById(R.id.imgAlignment).performClick();
        assertEquals("R", text.getTextGravity());
        assertEquals(Gravity.RIGHT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        activity.findViewById(R.id.imgAlignment).performClick();
        assertEquals("L", text.getTextGravity());

        activity.findViewById(R.id.imgColor).performClick();
        ColorSeekBar slider = activity.findViewById(R.id.colorSlider);
        assertEquals(View.VISIBLE, slider.getVisibility());
        // The listener is built directly with a flag instead of dragging the slider: true sends
        // the colour to the text, false sends it to the shadow.
        new app.editor.listeners.ColorChangeListener(activity, flag(true)).onColorChangeListener(0, 255, Color.RED);
        assertEquals(Color.RED, text.getCurrentTextColor());
        activity.findViewById(R.id.imgShadow).performClick();
        // After the shadow button is pressed, green goes to the shadow with radius 10 while the
        // text colour stays red.
        new app.editor.listeners.ColorChangeListener(activity, flag(false)).onColorChangeListener(0, 255, Color.GREEN);
        assertEquals(Color.GREEN, text.getShadowColor());
        assertEquals(10f, text.getShadowRadius(), 0f);
        assertEquals(Color.RED, text.getCurrentTextColor());

        activity.findViewById(R.id.ivDoneTextEditing).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.bottomEditor).getVisibility());
    }

    /** A touch at (x, y) of the sticker, given on the screen as the window hands it on. */
    private static void touch(View sticker, int action, float x, float y) {
        // The event is built at screen coordinates and then shifted back by the view's screen
        // position, so getX and getY are view-local while the raw coordinates keep the screen
        // position.
        int[] at = new int[2];
        sticker.getLocationOnScreen(at);
        MotionEvent event = MotionEvent.obtain(0, 0, action, at[0] + x, at[1] + y, 0);
        event.offsetLocation(-at[0], -at[1]);
        sticker.dispatchTouchEvent(event);
    }

    @Test
    public void selectedLabelIsTurnedResizedAndDeleted() {
        StoryEditorActivity activity = editor(false);
        RelativeLayout texts = activity.findViewById(R.id.rlEditor);
        StickerTextView label = (StickerTextView) texts.getChildAt(0);
        // A down and an up at the centre select the label and open the bottom editor.
        touch(label, MotionEvent.ACTION_DOWN, label.getWidth() / 2f, label.getHeight() / 2f);
        touch(label, MotionEvent.ACTION_UP, label.getWidth() / 2f, label.getHeight() / 2f);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomEditor).getVisibility());

        int w = label.getWidth(), h = label.getHeight();
        float size = label.getTextSize();
        // Dragging from the bottom-right corner out to 1.5 times the size grows both the width and
        // the text size; idle lets the new layout take effect before the sizes are read.
        touch(label, MotionEvent.ACTION_DOWN, w - 2, h - 2);
        touch(label, MotionEvent.ACTION_MOVE, w + w / 2f, h + h / 2f);
        touch(label, MotionEvent.ACTION_UP, w + w / 2f, h + h / 2f);
        TestSupport.idle();
        assertTrue(label.getWidth() > w && label.getTextSize() > size);

        w = label.getWidth();
        // Dragging from the top-right corner downward is expected to turn the label by more than
        // 10 degrees.
        touch(label, MotionEvent.ACTION_DOWN, w - 2, 2);
        touch(label, MotionEvent.ACTION_MOVE, w - 2, label.getHeight() + 40);
        touch(label, MotionEvent.ACTION_UP, w - 2, label.getHeight() + 40);
        assertTrue(label.getRotation() > 10);

        // A single down at the top-left corner removes the label, leaving the template's other
        // label, and closes the bottom editor.
        touch(label, MotionEvent.ACTION_DOWN, 2, 2);
        assertEquals(1, texts.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.bottomEditor).getVisibility());
    }

    /**
     * Wraps a boolean in the Kotlin ref type that the ColorChangeListener constructor takes.
     */
    private static kotlin.jvm.internal.Ref.BooleanRef flag(boolean value) {
        kotlin.jvm.internal.Ref.BooleanRef flag = new kotlin.jvm.internal.Ref.BooleanRef();
        flag.element = value;
        return flag;
    }

    @Test
    public void missingFontsAreDownloadedBeforeTheListShows() {
        // The config lists two font files, and both are deleted first so that opening the font
        // list has to download them.
        prefs().edit().putString("KEY_CONFIG", "{\"fonts\":[\"Lobster.ttf\",\"Pacifico.ttf\"]}").commit();
        for (String font : new String[] {"Lobster.ttf", "Pacifico.ttf"}) {
            new File(MyApplication.tempDirectory, font).delete();
        }
        StoryEditorActivity activity = editor(false);
        activity.findViewById(R.id.ivAddText).performClick();
        activity.findViewById(R.id.imgTypeface).performClick();
        // A dialog shows while the fonts download. Once the list is visible with at least two
        // entries, the downloaded file is over 1000 bytes and the dialog is gone.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        RecyclerView fonts = activity.findViewById(R.id.rvFontPreview);
        waitFor(() -> fonts.getVisibility() == View.VISIBLE && count(fonts) >= 2);
        assertTrue(new File(MyApplication.tempDirectory, "Lobster.ttf").length() > 1000);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        // an entry with a folder part is found under the file name it was saved as
        prefs().edit().putString("KEY_CONFIG", "{\"fonts\":[\"ttf/Lobster.ttf\"]}").commit();
        // The list is hidden first so the check shows the click alone made it visible again, with
        // no wait; Lobster.ttf is already on disk under its bare name.
        fonts.setVisibility(View.GONE);
        activity.findViewById(R.id.imgTypeface).performClick();
        assertEquals(View.VISIBLE, fonts.getVisibility());
    }

    @Test
    public void filledBoxesAreSavedAndTheFinalScreenOpens() throws Exception {
        StoryEditorActivity activity = editor(false);
        // The first photo box's child view takes the click that starts the image pick.
        View box = ((android.view.ViewGroup) ((FrameLayout) activity.findViewById(R.id.imageContainer)).getChildAt(0)).getChildAt(0);
        box.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The pick is started for a result with request code 1245; returning a test image file as
        // its data makes the editor start the cropper.
        assertEquals(1245, pick.requestCode);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(HighlightTest.image())));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The crop activity is built from the editor's own intent and its result is handed back,
        // which fills the box and empties the pending list.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        cropper.cropAndFinish();
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertTrue(activity.getPendingImageIndices().isEmpty());
        // a banner refresh places no boxes over the filled one
        ((com.google.android.gms.ads.AdView) activity.findViewById(R.id.adView)).getAdListener().onAdLoaded();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(activity.getPendingImageIndices().isEmpty());

        // Preview draws the canvas into MainActivity.bitmap at the canvas width and opens the
        // image viewer.
        activity.findViewById(R.id.ivPreview).performClick();
        assertEquals(ViewImageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(activity.getCanvasWidth(), MainActivity.bitmap.getWidth());

        // Saving starts FinalActivity with the saved file's path in the savedImage extra; idle
        // runs the queued work before the started activity is read.
        activity.findViewById(R.id.ivDownload).performClick();
        TestSupport.idle();
        Intent saved = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), saved.getComponent().getClassName());
        assertTrue(new File(saved.getStringExtra("savedImage")).length() > 0);
    }

    @Test
    public void backAsksBeforeDiscarding() {
        StoryEditorActivity activity = editor(false);
        // Back asks before leaving: the negative button keeps the editor open and the positive one
        // finishes it.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertTrue(activity.isFinishing());
    }
}
