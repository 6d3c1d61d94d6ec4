/*
 * Shows a three-column grid of highlight images for the category stored under
 * KEY_SELECTED_CATEGORY, split into style tabs. onCreate hides the five style tabs and the tab
 * bar, shows a progress bar and, when the network is up, requests every image record of that
 * category into a LiveData. The observer groups file names by their type string into typeImages,
 * reveals a tab and records a Style in availableStyles for each known type, then selects one.
 * updateSelection runs after that load and on each tab click; it restyles the tabs from
 * last_click_opt and rebuilds the grid adapter from that style's file names.
 */
package com.priverex.story.maker.pro.module.instahighlight.subcategory;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.priverex.story.maker.pro.MyApplication;
import com.priverex.story.maker.pro.R;
import com.priverex.story.maker.pro.network.pojo.GetAllImagesFromCatNameRes;

import app.highlight.core.base.shared.module.ui.adapter.CategoryAdapter;
import app.story.maker.main.core.network.MainJsonCallback;
import app.story.maker.main.core.network.RetrofitClient;
import app.common.BaseImageActivity;
import app.common.MessageType;
import app.common.NetworkUtils;
import app.story.maker.main.core.util.PrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import net.idik.lib.cipher.so.CipherClient;

public final class ActivitySubCategory extends BaseImageActivity {
    /**
     * Style whose tab is highlighted and whose images fill the grid; updateSelection reads it, and
     * the tab listeners and the load observer set it just before calling updateSelection.
     */
    public Style last_click_opt;
    /**
     * Type string from the server, such as "Fill", mapped to the file names of that type in the
     * order the records arrived; updateSelection looks lists up here with the same strings.
     */
    public final HashMap<String, ArrayList<String>> typeImages = new HashMap();
    /**
     * One Style per recognised type key, appended in the order typeImages is iterated; its size
     * decides whether the tab bar shows.
     */
    public final List<Style> availableStyles = new ArrayList();
    /**
     * Lazily created map from view id to View, filled by _$_findCachedViewById.
     */
    public HashMap _$_findViewCache;

    public ActivitySubCategory() {
        // Blue is the selection until the first load picks a style from availableStyles.
        last_click_opt = Style.Blue;
    }

    public final void setLast_click_opt(Style opt) {
        last_click_opt = opt;
    }

    // Marks the tab of the selected style and shows the images of that style.
    public static final void updateSelection(ActivitySubCategory activity) {
        Style stl_lineal = Style.Lineal;
        Style stl_flat = Style.Flat;
        Style stl_fill = Style.Fill;
        Style stl_blue = Style.Blue;

        // Each branch highlights exactly one of the five tabs and greys the other four, so only
        // one tab ever looks selected after this method.
        if (activity.last_click_opt == stl_blue) {
            TextView llBlue = (TextView)activity._$_findCachedViewById(R.id.llBlue);
            activity.setTabEnabled(llBlue);
            TextView llFill = (TextView)activity._$_findCachedViewById(R.id.llFill);
            activity.setTabDisabled(llFill);
            TextView llflate = (TextView)activity._$_findCachedViewById(R.id.llFlat);
            activity.setTabDisabled(llflate);
            TextView lllineal = (TextView)activity._$_findCachedViewById(R.id.llLineal);
            activity.setTabDisabled(lllineal);
            TextView llLineal_Color = (TextView)activity._$_findCachedViewById(R.id.llLinelColor);
            activity.setTabDisabled(llLineal_Color);
        } else if (activity.last_click_opt == stl_fill) {
            TextView lllill = (TextView)activity._$_findCachedViewById(R.id.llFill);
            activity.setTabEnabled(lllill);
            TextView llblue = (TextView)activity._$_findCachedViewById(R.id.llBlue);
            activity.setTabDisabled(llblue);
            TextView llFlat = (TextView)activity._$_findCachedViewById(R.id.llFlat);
            activity.setTabDisabled(llFlat);
            TextView llLineal = (TextView)activity._$_findCachedViewById(R.id.llLineal);
            activity.setTabDisabled(llLineal);
            TextView llLineal_Color = (TextView)activity._$_findCachedViewById(R.id.llLinelColor);
            activity.setTabDisabled(llLineal_Color);
        } else if (activity.last_click_opt == stl_flat) {
            TextView llFlat = (TextView)activity._$_findCachedViewById(R.id.llFlat);
            activity.setTabEnabled(llFlat);
            TextView llFill = (TextView)activity._$_findCachedViewById(R.id.llFill);
            activity.setTabDisabled(llFill);
            TextView llBlue = (TextView)activity._$_findCachedViewById(R.id.llBlue);
            activity.setTabDisabled(llBlue);
            TextView llLineal = (TextView)activity._$_findCachedViewById(R.id.llLineal);
            activity.setTabDisabled(llLineal);
            TextView llLineal_Color = (TextView)activity._$_findCachedViewById(R.id.llLinelColor);
            activity.setTabDisabled(llLineal_Color);
        } else if (activity.last_click_opt == stl_lineal) {
            TextView llLineal = (TextView)activity._$_findCachedViewById(R.id.llLineal);
            activity.setTabEnabled(llLineal);
            TextView llFill = (TextView)activity._$_findCachedViewById(R.id.llFill);
            activity.setTabDisabled(llFill);
            TextView llFlat = (TextView)activity._$_findCachedViewById(R.id.llFlat);
            activity.setTabDisabled(llFlat);
            TextView llBlue = (TextView)activity._$_findCachedViewById(R.id.llBlue);
            activity.setTabDisabled(llBlue);
            TextView llLineal_Color = (TextView)activity._$_findCachedViewById(R.id.llLinelColor);
            activity.setTabDisabled(llLineal_Color);
        } else if (activity.last_click_opt == Style.Lineal_Color) {
            TextView llLineal_Color = (TextView)activity._$_findCachedViewById(R.id.llLinelColor);
            activity.setTabEnabled(llLineal_Color);
            TextView llFill = (TextView)activity._$_findCachedViewById(R.id.llFill);
            activity.setTabDisabled(llFill);
            TextView llFlat = (TextView)activity._$_findCachedViewById(R.id.llFlat);
            activity.setTabDisabled(llFlat);
            TextView llLineal_ = (TextView)activity._$_findCachedViewById(R.id.llLineal);
            activity.setTabDisabled(llLineal_);
            TextView llBlue = (TextView)activity._$_findCachedViewById(R.id.llBlue);
            activity.setTabDisabled(llBlue);
        }

        // These strings must match the type strings used as keys in typeImages. Every style except
        // Lineal_Color is tested above, so the else branch maps Lineal_Color to "Lineal Color".
        String key = "";
        if (activity.last_click_opt == stl_blue) {
            key = "Blue";
        } else if (activity.last_click_opt == stl_fill) {
            key = "Fill";
        } else if (activity.last_click_opt == stl_flat) {
            key = "Flat";
        } else if (activity.last_click_opt == stl_lineal) {
            key = "Lineal";
        } else {
            key = "Lineal Color";
        }

        // checkNotNull throws when no list is stored under key. That is avoided because only tabs
        // for types present in typeImages are made visible and clickable, and the observer selects
        // a style taken from availableStyles.
        ArrayList filenames = activity.typeImages.get(key);
        Intrinsics.checkNotNull(filenames);
        ArrayList fullpath = new ArrayList();
        Iterator desiredImages = filenames.iterator();
        while(desiredImages.hasNext()){
            String name = (String)desiredImages.next();
            // Each URL is the domain string from CipherClient.getDomainN(), then
            // "Highlighter/images/", the category, the style key and the file name. For category
            // "Travel", key "Fill" and file "a.png" it ends in
            // "Highlighter/images/Travel/Fill/a.png".
            String base_url = CipherClient.getDomainN();
            // The category segment comes from the "instjsonhightlight" preferences file and is
            // read again for every file name. The title and the request in onCreate read the
            // category through PrefUtils instead.
            SharedPreferences sharedPreferences = MyApplication.instance().getSharedPreferences("instjsonhightlight", MODE_PRIVATE);
            String selectedCategory = sharedPreferences.getString("KEY_SELECTED_CATEGORY", "");
            Intrinsics.checkNotNull(selectedCategory);
            fullpath.add(base_url + "Highlighter/images/" + selectedCategory + "/" + key + "/" + name);
        }

        // A new adapter replaces the old one on each call, so switching tabs rebuilds the whole
        // grid from fullpath.
        RecyclerView rvList = (RecyclerView)activity._$_findCachedViewById(R.id.rvList);
        rvList.setAdapter(new CategoryAdapter(activity, fullpath));
    }

    /**
     * Selected look: the enabled background drawable with white text.
     */
    public final void setTabEnabled(TextView view) {
        view.setBackgroundResource(R.drawable.btnenable);
        view.setTextColor(Color.WHITE);
    }

    /**
     * Unselected look: the disabled background drawable with black text.
     */
    public final void setTabDisabled(TextView v) {
        v.setBackgroundResource(R.drawable.btndisable);
        v.setTextColor(Color.BLACK);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sub_category);

        PrefUtils.Companion prefs = PrefUtils.Companion;
        // Purchase state decides the banner: not purchased loads an ad, with one device id
        // registered as a test device; purchased removes the AdView from the layout with GONE.
        boolean keyPurchesed = prefs.getBoolean("KEY_PURCHESED", false);
        if (!keyPurchesed) {
            AdRequest adRequest = (new AdRequest.Builder()).addTestDevice("54FC6340344D18E421493F9289CB23C8").build();
            AdView adView = (AdView)this._$_findCachedViewById(R.id.adView);
            adView.loadAd(adRequest);
        } else {
            AdView adView = (AdView)this._$_findCachedViewById(R.id.adView);
            adView.setVisibility(View.GONE);
        }

        // The category name is shown as the screen title; an empty string is the default when none
        // is stored.
        String _catname = prefs.getString("KEY_SELECTED_CATEGORY", "");
        TextView tvCatName = (TextView)this._$_findCachedViewById(R.id.tvCatName);
        tvCatName.setText(_catname);

        // Style tabs stay hidden until the loaded data contains that style.
        TextView llBlue = (TextView)this._$_findCachedViewById(R.id.llBlue);
        llBlue.setVisibility(View.GONE);
        TextView llFill = (TextView)this._$_findCachedViewById(R.id.llFill);
        llFill.setVisibility(View.GONE);
        TextView llFlat = (TextView)this._$_findCachedViewById(R.id.llFlat);
        llFlat.setVisibility(View.GONE);
        TextView llLineal = (TextView)this._$_findCachedViewById(R.id.llLineal);
        llLineal.setVisibility(View.GONE);
        TextView llLineal_Color = (TextView)this._$_findCachedViewById(R.id.llLinelColor);
        llLineal_Color.setVisibility(View.GONE);
        TextView llBlue_ = (TextView)this._$_findCachedViewById(R.id.llBlue);
        // Every tab listener stores its Style first and then calls updateSelection, which reads
        // last_click_opt; the reverse order would redraw the previous style.
        llBlue_.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                setLast_click_opt(Style.Blue);
                updateSelection(ActivitySubCategory.this);
            }
        });

        TextView llFill_ = (TextView)this._$_findCachedViewById(R.id.llFill);
        llFill_.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                setLast_click_opt(Style.Fill);
                updateSelection(ActivitySubCategory.this);
            }
        });

        TextView llFlat_ = (TextView)this._$_findCachedViewById(R.id.llFlat);
        llFlat_.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                setLast_click_opt(Style.Flat);
                updateSelection(ActivitySubCategory.this);
            }
        });

        TextView llLineal_ = (TextView)this._$_findCachedViewById(R.id.llLineal);
        llLineal_.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                setLast_click_opt(Style.Lineal);
                updateSelection(ActivitySubCategory.this);
            }
        });

        TextView llLineal_Color_ = (TextView)this._$_findCachedViewById(R.id.llLinelColor);
        llLineal_Color_.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                setLast_click_opt(Style.Lineal_Color);
                updateSelection(ActivitySubCategory.this);
            }
        });

        RecyclerView rvList = (RecyclerView)this._$_findCachedViewById(R.id.rvList);
        // Three images per row in the grid.
        rvList.setLayoutManager(new GridLayoutManager(this, 3));

        LinearLayout ll = (LinearLayout)this._$_findCachedViewById(R.id.linearLayout);
        // The tab bar starts hidden and the observer decides later whether to show it.
        ll.setVisibility(View.GONE);

        ProgressBar progressBar = (ProgressBar)this._$_findCachedViewById(R.id.progressBar);
        // The progress bar stays visible until the observer runs.
        progressBar.setVisibility(View.VISIBLE);

        String cat = prefs.getString("KEY_SELECTED_CATEGORY", "");
        // allImages is local and only reaches MainJsonCallback, so nothing posts to it when there
        // is no network; then the observer never fires and the progress bar keeps showing.
        MutableLiveData allImages = new MutableLiveData();
        if (NetworkUtils.isNetworkAvailable(MyApplication.instance())) {
            RetrofitClient.getInstance().getApiService().getAllData(CipherClient.getDomainN() + "Highlighter/WebService/GetAllData.php?Get=" + cat)
                    .enqueue(new MainJsonCallback(allImages));
        } else {
            // Offline, only a message is shown and no retry is made.
            NetworkUtils.showMessage(MyApplication.instance(), "No Internet", MessageType.ERROR);
        }
        // Bound to this activity's lifecycle, so the observer only receives values while the
        // activity is at least started and is removed when it is destroyed.
        allImages.observe(this, new Observer() {
            @Override
            public void onChanged(Object t) {
                List result = (List)t;

                // The grid is shown and the spinner hidden before the data is checked, so an empty
                // or null result still ends loading, with an empty grid.
                RecyclerView rvList_ = (RecyclerView)ActivitySubCategory.this._$_findCachedViewById(R.id.rvList);
                rvList_.setVisibility(View.VISIBLE);
                ProgressBar progressBar = (ProgressBar)ActivitySubCategory.this._$_findCachedViewById(R.id.progressBar);
                progressBar.setVisibility(View.GONE);

                // With no records, typeImages and availableStyles stay empty and the tab bar stays
                // hidden as onCreate left it.
                boolean isNoData = result == null || result.isEmpty();
                if (!isNoData) {

                    // Group the file names by their style type.
                    Iterable imagesIterator = (Iterable)result;
                    Iterator image = imagesIterator.iterator();
                    while (image.hasNext()) {
                        GetAllImagesFromCatNameRes imageData = (GetAllImagesFromCatNameRes)image.next();
                        // First record of a type starts a new list; later records of that type are
                        // appended to it. For example types "Fill", "Blue", "Fill" give Fill to
                        // two names and Blue to one.
                        if (typeImages.containsKey(imageData.getType())) {
                            ArrayList list = typeImages.get(imageData.getType());
                            Intrinsics.checkNotNull(list);
                            list.add(imageData.getFileName());
                            typeImages.put(imageData.getType(), list);
                        } else {
                            ArrayList list_ = new ArrayList();
                            list_.add(imageData.getFileName());
                            typeImages.put(imageData.getType(), list_);
                        }
                    }

                    // Types outside the five names below are still grouped in typeImages but get
                    // no tab and no Style, so their images are never shown.
                    Iterable data = typeImages.entrySet();

                    Iterator entries = data.iterator();
                    while (entries.hasNext()) {
                        Map.Entry entry = (Map.Entry)entries.next();
                        String categoryName = (String)entry.getKey();
                        ArrayList list = (ArrayList)entry.getValue();

                        // Each matched type name adds its Style and reveals its tab; the strings
                        // must equal the keys used in updateSelection.
                        if (Intrinsics.areEqual(categoryName, "Blue")) {
                            availableStyles.add(Style.Blue);
                            TextView llBlueMain = (TextView)ActivitySubCategory.this._$_findCachedViewById(R.id.llBlue);
                            llBlueMain.setVisibility(View.VISIBLE);
                        } else if (Intrinsics.areEqual(categoryName, "Fill")) {
                            availableStyles.add(Style.Fill);
                            TextView llFillmain = (TextView)ActivitySubCategory.this._$_findCachedViewById(R.id.llFill);
                            llFillmain.setVisibility(View.VISIBLE);
                        } else if (Intrinsics.areEqual(categoryName, "Flat")) {
                            availableStyles.add(Style.Flat);
                            TextView llFlatmain = (TextView)ActivitySubCategory.this._$_findCachedViewById(R.id.llFlat);
                            llFlatmain.setVisibility(View.VISIBLE);
                        } else if (Intrinsics.areEqual(categoryName, "Lineal")) {
                            availableStyles.add(Style.Lineal);
                            TextView llFlatmain = (TextView)ActivitySubCategory.this._$_findCachedViewById(R.id.llLineal);
                            llFlatmain.setVisibility(View.VISIBLE);
                        } else if (Intrinsics.areEqual(categoryName, "Lineal Color")) {
                            availableStyles.add(Style.Lineal_Color);
                            TextView lllinear_cl = (TextView)ActivitySubCategory.this._$_findCachedViewById(R.id.llLinelColor);
                            lllinear_cl.setVisibility(View.VISIBLE);
                        }
                    }

                    // The last entry of availableStyles becomes the first selected tab. That list
                    // follows HashMap iteration order, not the order the server sent, so which tab
                    // opens first comes from key hashing. This call expects at least one of the
                    // five known type names to have been seen; with none, no tab is selected.
                    if (!ActivitySubCategory.this.availableStyles.isEmpty()) {
                        ActivitySubCategory.this.setLast_click_opt(ActivitySubCategory.this.availableStyles.get(ActivitySubCategory.this.availableStyles.size() - 1));
                        ActivitySubCategory.updateSelection(ActivitySubCategory.this);
                    }

                    // The tab bar is hidden when at most one style exists and shown when there are
                    // several.
                    if (ActivitySubCategory.this.availableStyles.size() <= 1) {
                        LinearLayout linearLayout = (LinearLayout)ActivitySubCategory.this._$_findCachedViewById(R.id.linearLayout);
                        linearLayout.setVisibility(View.GONE);
                    } else {
                        LinearLayout linearLayout = (LinearLayout)ActivitySubCategory.this._$_findCachedViewById(R.id.linearLayout);
                        linearLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        ImageView ivBack_ = (ImageView)this._$_findCachedViewById(R.id.ivBack);
        // The back arrow acts like the system back button.
        ivBack_.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                ActivitySubCategory.this.onBackPressed();
            }
        });

    }

    /**
     * Returns the view with id i, calling findViewById only on a cache miss. Views found once are
     * reused on later calls, which this file makes many times for the same ids.
     */
    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(i);
        // A null result is stored too, but get then returns null again, so a missing view is
        // looked up again on each call.
        if (view == null) {
            view = findViewById(i);
            _$_findViewCache.put(i, view);
        }
        return view;
    }

    /**
     * One constant per style tab. updateSelection and the observer map each constant to its tab
     * and to the server type string by hand, so a new constant needs a tab, a string and branches
     * in both places.
     */
    public enum Style {
        Blue,
        Fill,
        Flat,
        Lineal,
        Lineal_Color
    }
}
