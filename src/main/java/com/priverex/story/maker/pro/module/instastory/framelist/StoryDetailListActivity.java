/*
 * Lists the story templates of one category in a three-column grid. The category does not come
 * through the intent. It is JSON stored under KEY_SELECTED_STORY_CATEGORY in the
 * "instjsonhightlight" preferences, and Gson parses it into a StoryMainPojo. From the count and
 * cid, the activity builds one preview URL per template and hands the list to StoryAdapter. It
 * also stores the cid under KEY_STROY_CATEGORY_ID, and shows the banner ad unless KEY_PURCHESED is
 * set.
 */
package com.priverex.story.maker.pro.module.instastory.framelist;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.priverex.story.maker.pro.MyApplication;
import com.priverex.story.maker.pro.R;
import com.priverex.story.maker.pro.network.pojo.getcategory.StoryMainPojo;

import app.home.stories.StoryAdapter;
import app.common.BaseImageActivity;

import java.util.ArrayList;
import java.util.HashMap;

import net.idik.lib.cipher.so.CipherClient;

public final class StoryDetailListActivity extends BaseImageActivity {
    public HashMap _$_findViewCache;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_story_detail);
        if (!MyApplication.instance().getSharedPreferences("instjsonhightlight", Context.MODE_PRIVATE).getBoolean("KEY_PURCHESED", false)) {
            AdRequest build = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
            ((AdView) _$_findCachedViewById(R.id.adView)).loadAd(build);
        } else {
            AdView adView = (AdView) _$_findCachedViewById(R.id.adView);
            adView.setVisibility(View.GONE);
        }
        // A category must be stored before this activity starts, because the parsed object is used
        // below with no null check.
        StoryMainPojo storyMainPojo = new Gson().fromJson(MyApplication.instance().getSharedPreferences("instjsonhightlight", Context.MODE_PRIVATE).getString("KEY_SELECTED_STORY_CATEGORY", ""), new StoryMainPojoTypeToken().getType());
        ArrayList arrayList = new ArrayList();
        // A count of zero or less gives an empty list and an empty grid.
        int count = storyMainPojo.getCount();
        // one preview image URL per template of the category
        for (int i = 0; i < count; i++) {
            // i runs from 0 to count - 1. For cid 7 and i 2, the text appended after the domain is
            // Template_7/T_7_Template/T_7_D_2.webp.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(CipherClient.getDomainV());
            stringBuilder.append("Template_");
            stringBuilder.append(storyMainPojo.getCid());
            stringBuilder.append("/T_");
            stringBuilder.append(storyMainPojo.getCid());
            stringBuilder.append("_Template/T_");
            stringBuilder.append(storyMainPojo.getCid());
            stringBuilder.append("_D_");
            stringBuilder.append(i);
            stringBuilder.append(".webp");
            arrayList.add(stringBuilder.toString());
        }
        // String.valueOf stores the cid as text, so any reader of KEY_STROY_CATEGORY_ID must use
        // getString.
        MyApplication.instance().getSharedPreferences("instjsonhightlight", Context.MODE_PRIVATE).edit().putString("KEY_STROY_CATEGORY_ID", String.valueOf(storyMainPojo.getCid())).apply();
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rvDetails);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new StoryAdapter(this, arrayList));
        TextView textView = (TextView) _$_findCachedViewById(R.id.tvCatName);
        textView.setText(storyMainPojo.getName());
        ((ImageView) _$_findCachedViewById(R.id.ivBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Ordinary back handling, so the previous screen reappears.
                StoryDetailListActivity.this.onBackPressed();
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
