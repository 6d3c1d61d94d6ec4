/*
 * Robolectric tests of the highlight part of the app, each run against the local server that setUp
 * starts. They cover the highlight tab's category grid and its delayed search, and picking and
 * cropping a custom image into the editor. They also cover one category's style tabs, the offline
 * message, image search, and the editor loading a chosen server image. Preferences carry the
 * chosen category and image URI between screens, and the tests set or read them directly.
 */
package com.priverex.story.maker.pro;

import static com.priverex.story.maker.pro.TestSupport.count;
import static com.priverex.story.maker.pro.TestSupport.nextStarted;
import static com.priverex.story.maker.pro.TestSupport.prefs;
import static com.priverex.story.maker.pro.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.priverex.story.maker.pro.module.instahighlight.editor.HighlightEditorActivity;
import com.priverex.story.maker.pro.module.instahighlight.imagesearch.ActivityImageSearch;
import com.priverex.story.maker.pro.module.instahighlight.subcategory.ActivitySubCategory;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Jobs 11 to 14: highlight home, a highlight category, image search, the highlight editor. */
@RunWith(RobolectricTestRunner.class)
public class HighlightTest {
    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    /**
     * Opens the home screen, switches to the highlight tab, then idles so its fragment loads.
     */
    private MainActivity highlightTab() {
        MainActivity activity = TestSupport.launchHome();
        activity.findViewById(R.id.viewHightMaker).performClick();
        TestSupport.idle();
        return activity;
    }

    @Test
    public void highlightHomeListsSearchesAndOpensCategories() {
        MainActivity activity = highlightTab();
        RecyclerView grid = activity.findViewById(R.id.rvAllCategory);
        RecyclerView search = activity.findViewById(R.id.rvAllCategorySearch);
        // seven category folders on the server, after the header row
        waitFor(() -> count(grid) == 8);
        ((EditText) activity.findViewById(R.id.etHighlightSearch)).setText("heart");
        // The grid hides as soon as text is typed. The search list appears only once its results
        // arrive, five for heart.
        assertEquals(View.GONE, grid.getVisibility());
        waitFor(() -> search.getVisibility() == View.VISIBLE && count(search) == 5);
        // The search icon resets the screen: the grid comes back and the search list is hidden.
        activity.findViewById(R.id.ivSearch).performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, search.getVisibility());
        // cleared within the second: the pending search never shows
        ((EditText) activity.findViewById(R.id.etHighlightSearch)).setText("heart");
        ((EditText) activity.findViewById(R.id.etHighlightSearch)).setText("");
        // Waits two seconds of wall time, so a search delayed by a second would have appeared by
        // now.
        long end = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(View.GONE, search.getVisibility());

        // Index 1 is the first category, after the header row; opening it stores the category name
        // for the next screen.
        TestSupport.clickItem(grid, 1);
        assertEquals(ActivitySubCategory.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(prefs().getString("KEY_SELECTED_CATEGORY", "").length() > 0);
    }

    @Test
    public void plusButtonPicksCropsAndOpensTheEditor() throws Exception {
        MainActivity activity = highlightTab();
        // The add button opens a chooser for an image. The test answers the fragment directly with
        // request code 1245 and a file URI of a 40x30 PNG.
        activity.findViewById(R.id.fabAddCustom).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.frameFragment);
        fragment.onActivityResult(1245, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image())));

        // That answer starts the cropper for a result. The test runs the cropper itself with that
        // intent, crops, and hands the result back to the activity under code 203.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        cropper.cropAndFinish();
        activity.onActivityResult(203, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        String saved = prefs().getString("KEY_CUSTOM_STICKER_URI", "");
        // The crop is saved to a real file, its file: URI is stored under KEY_CUSTOM_STICKER_URI,
        // and the editor opens.
        assertTrue(saved.startsWith("file:") && new File(Uri.parse(saved).getPath()).isFile());
        assertEquals(HighlightEditorActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Writes a blank 40x30 PNG to the cache folder and returns it as the picked photo.
     */
    static File image() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * The category screen reads its category from preferences, so the name is written before the
     * activity is built.
     */
    private ActivitySubCategory category(String name) {
        prefs().edit().putString("KEY_SELECTED_CATEGORY", name).commit();
        return Robolectric.buildActivity(ActivitySubCategory.class).setup().get();
    }

    @Test
    public void categoryGroupsImagesByStyleWithOneTabEach() {
        ActivitySubCategory love = category("Love");
        RecyclerView list = love.findViewById(R.id.rvList);
        // Love has five styles, so the tab bar and the Lineal Color tab show. The Blue tab lists
        // two images and Lineal Color lists three, and tapping the first image stores its server
        // path.
        waitFor(() -> love.availableStyles.size() == 5);
        assertEquals(View.VISIBLE, love.findViewById(R.id.linearLayout).getVisibility());
        assertEquals(View.VISIBLE, love.findViewById(R.id.llLinelColor).getVisibility());
        love.findViewById(R.id.llBlue).performClick();
        assertEquals(2, count(list));
        love.findViewById(R.id.llLinelColor).performClick();
        assertEquals(3, count(list));
        TestSupport.clickItem(list, 0);
        assertTrue(prefs().getString("KEY_CUSTOM_STICKER_URI", "").endsWith("Highlighter/images/Love/Lineal Color/cupid.png"));

        // A single style hides the tab bar and the Blue tab and lists that style's three images
        // directly.
        ActivitySubCategory music = category("Music");
        waitFor(() -> music.availableStyles.size() == 1);
        assertEquals(View.GONE, music.findViewById(R.id.linearLayout).getVisibility());
        assertEquals(View.GONE, music.findViewById(R.id.llBlue).getVisibility());
        assertEquals(3, count(music.findViewById(R.id.rvList)));

        // only a style with no tab: no tab opens and the spinner goes
        ActivitySubCategory sports = category("Sports");
        waitFor(() -> sports.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(View.GONE, sports.findViewById(R.id.linearLayout).getVisibility());
    }

    @Test
    public void categoryOfflineSaysNoInternet() {
        // Offline, a No Internet toast shows and the spinner stays visible because nothing loads.
        TestSupport.setOnline(false);
        ActivitySubCategory activity = category("Love");
        assertEquals("No Internet", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void imageSearchShowsResultsAfterTyping() {
        ActivityImageSearch activity = Robolectric.buildActivity(ActivityImageSearch.class).setup().get();
        ((EditText) activity.findViewById(R.id.etSearch)).setText("plane");
        RecyclerView list = activity.findViewById(R.id.rvList);
        waitFor(() -> count(list) == 1 && list.getVisibility() == View.VISIBLE);
    }

    @Test
    public void highlightEditorShowsTheChosenImage() {
        // The editor reads its image from KEY_CUSTOM_STICKER_URI. The placeholder is kept so the
        // wait can tell the loaded bitmap apart from it.
        prefs().edit().putString("KEY_CUSTOM_STICKER_URI",
                System.getProperty("story.server") + "Highlighter/images/Music/Lineal/note.png").commit();
        HighlightEditorActivity activity = Robolectric.buildActivity(HighlightEditorActivity.class).setup().get();
        ImageView image = activity.findViewById(R.id.ivPreview);
        android.graphics.drawable.Drawable placeholder = image.getDrawable();
        // the server's image replaces the placeholder
        waitFor(() -> image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable && image.getDrawable() != placeholder);
    }
}
