package com.priverex.story.maker.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start: the launcher activity through MyApplication, on the stub server. Run alone
 * (README), it prints the home screen's texts and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    @Test
    public void homeShowsTheServersStoryCategories() throws Exception {
        TestSupport.startServer();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        RecyclerView grid = activity.findViewById(R.id.rvAllCategory);
        // six categories in json/Main.json, after the header row
        TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 7);
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> texts = TestSupport.texts(root);
        System.out.println("Home screen: " + texts);
        assertTrue(texts.contains("Birthday"));
        assertTrue(texts.contains("Story"));
        Bitmap shot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        // the first launch opens the in-house ad screen and counts the launch
        assertEquals("1", TestSupport.prefs().getString("KEY_INHOUSE_AD_COUNTER", ""));
    }
}
