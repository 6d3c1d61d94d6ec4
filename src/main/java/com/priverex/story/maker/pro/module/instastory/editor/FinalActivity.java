/*
 * Result screen shown after a story image is saved: it previews the image whose path comes in the
 * "savedImage" intent extra, wires the share and navigation buttons, and shows ads according to a
 * purchase flag. onCreate reads the "instjsonhightlight" preferences twice. KEY_PURCHESED chooses
 * between showing an interstitial, a banner and a buy-pro button, or hiding both views.
 * KEY_RATING_DIALOG decides whether the rating dialog appears. The ShareClickListener and
 * ActionClickListener instances hold this activity and call back into shareImage and
 * onBackPressed, so the back key, the up arrow and the ivBack button all lead to MainActivity.
 */
package com.priverex.story.maker.pro.module.instastory.editor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.priverex.story.maker.pro.MainActivity;
import com.priverex.story.maker.pro.MyApplication;
import com.priverex.story.maker.pro.R;

import com.priverex.story.maker.pro.ads.AdHelper;
import app.common.BaseImageActivity;
import com.codemybrainsout.ratingdialog.RatingDialog;

import java.io.File;
import java.util.HashMap;

public final class FinalActivity extends BaseImageActivity {

    /**
     * Created lazily by _$_findCachedViewById, it maps a view id to the View found for that id.
     */
    public HashMap _$_findViewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
        // Both come before setContentView, because requestWindowFeature throws once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_final);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

          // A missing flag reads as false, so a fresh install gets the ads and the buy-pro button.
          if (!MyApplication.instance().getSharedPreferences("instjsonhightlight", Context.MODE_PRIVATE).getBoolean("KEY_PURCHESED", false)) {
            AdHelper.showInterstitial(this, null);

           AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();


            ((AdView) _$_findCachedViewById(R.id.adView)).loadAd(adRequest);

           Glide.with(this).load(Integer.valueOf(R.drawable.buy_pro)).into((ImageView) _$_findCachedViewById(R.id.ivBuyPro));
            ((ImageView) _$_findCachedViewById(R.id.ivBuyPro)).setOnClickListener(new ActionClickListener(0, this));
        } else {
            // GONE rather than INVISIBLE, so the hidden banner and button take no layout space.
            AdView adView = (AdView) _$_findCachedViewById(R.id.adView);
            adView.setVisibility(View.GONE);
            ImageView imageView = (ImageView) _$_findCachedViewById(R.id.ivBuyPro);
            imageView.setVisibility(View.GONE);
        }
        // This is null if the extra is missing. The same value goes to all four share listeners,
        // and shareImage does nothing for a null path.
        String stringExtra = getIntent().getStringExtra("savedImage");
        Glide.with(this).load(stringExtra).placeholder(R.drawable.load_gif).into((ImageView) _$_findCachedViewById(R.id.ivPreview));
        ((ImageView) _$_findCachedViewById(R.id.btnMakeAnother)).setOnClickListener(new ActionClickListener(1, this));
        ((ImageView) _$_findCachedViewById(R.id.ivWhatsapp)).setOnClickListener(new ShareClickListener(0, this, stringExtra));
        ((ImageView) _$_findCachedViewById(R.id.ivFacebook)).setOnClickListener(new ShareClickListener(1, this, stringExtra));
        ((ImageView) _$_findCachedViewById(R.id.ivInsta)).setOnClickListener(new ShareClickListener(2, this, stringExtra));
        ((ImageView) _$_findCachedViewById(R.id.ivOther)).setOnClickListener(new ShareClickListener(3, this, stringExtra));
        ((ImageView) _$_findCachedViewById(R.id.ivBack)).setOnClickListener(new ActionClickListener(2, this));


        // rating prompt, shown until RatingCallback stores KEY_RATING_DIALOG
        if (!MyApplication.instance().getSharedPreferences("instjsonhightlight", Context.MODE_PRIVATE).getBoolean("KEY_RATING_DIALOG", false)) {
              // RatingCallback stores the flag only when the library reports the threshold
              // cleared, so with 5f any rating under five leaves the prompt to appear again on a
              // later visit.
              RatingDialog.Builder builder = new RatingDialog.Builder(this);
              builder.threshold(5f);
              builder.session(1);
              builder.onRatingBarFormSumbit(FeedbackCallback.INSTANCE);
              builder.onRatingChanged(RatingCallback.INSTANCE);
              new RatingDialog(this, builder).show();
        }

    }

    /**
     * Static, so the listeners can call it with the activity passed in. packageName must not be
     * null, because length() is called on it.
     */
    public static final void shareImage(FinalActivity instance, String packageName, String path) {
        if (path != null) {
            // lets the file:// URI below pass without a FileUriExposedException
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            intent.putExtra(Intent.EXTRA_TEXT, "Download Now: \nhttps://play.google.com/store/apps/details?id=com.priverex.story.maker.pro");
            // An empty name leaves the intent open to every app that handles ACTION_SEND; for
            // example, action 3 in ShareClickListener passes "" and gets all of them. Any other
            // name limits the intent to that one package.
            if (!(packageName.length() == 0)) {
                intent.setPackage(packageName);
            }
            // The intent is wrapped in a "Share to" chooser even when a package is set.
            instance.startActivity(Intent.createChooser(intent, "Share to"));
        }
    }

    @Override
    public void onBackPressed() {
        // An existing MainActivity is reused and the screens above it are cleared, instead of a new
        // copy being stacked.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // finish closes this screen even when no MainActivity sits below it for CLEAR_TOP to
        // clear.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow enabled above takes the same route to MainActivity as the back key.
        if (menuItem != null && menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }


    // caches views looked up by id
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        // get returns null both for an absent key and for a stored null, so an id with no view is
        // looked up again on each call.
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
