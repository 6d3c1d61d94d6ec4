/*
 * Full-screen viewer for the bitmap held in the static MainActivity.bitmap. It shows that bitmap
 * in ivPreview and closes itself from the back button. No image is passed by intent, so
 * MainActivity.bitmap must be set before this activity starts, and it is read only once, in
 * onCreate.
 */
package com.priverex.story.maker.pro.module.instastory.editor;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.priverex.story.maker.pro.MainActivity;
import com.priverex.story.maker.pro.R;

import app.common.BaseImageActivity;

import java.util.HashMap;

public final class ViewImageActivity extends BaseImageActivity {
    public HashMap _$_findViewCache;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both window calls come before setContentView, since requestWindowFeature must run before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_view_image);
        ((ImageView) _$_findCachedViewById(R.id.ivPreview)).setImageBitmap(MainActivity.bitmap);
        ((ImageView) _$_findCachedViewById(R.id.ivBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // finish returns to whichever screen lies below this one in the task, unlike
                // FinalActivity, which always routes to MainActivity.
                ViewImageActivity.this.finish();
            }
        });
    }

    // caches views looked up by id
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        // A stored null counts as a miss, so an id with no view is searched for again.
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
