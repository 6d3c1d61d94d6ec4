/*
 * Shows a list of promoted apps from a JSON config saved in the "instjsonhightlight" preferences,
 * leaving out any app whose package is already installed. onCreate checks the saved timestamp
 * first. When the cached config is stale, it shows the Lottie progress view and fetches Config.txt
 * over Retrofit, or, when offline, posts the cached config into a MutableLiveData that
 * ConfigObserver watches. Otherwise it parses the cached config itself and calls
 * showUninstalledApps directly. Views are looked up once and then kept in viewCache by id.
 */
package com.priverex.story.inhousead;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.priverex.story.maker.pro.MyApplication;
import com.priverex.story.maker.pro.R;
import com.priverex.story.maker.pro.network.pojo.commonconfig.Ad;
import com.priverex.story.maker.pro.network.pojo.commonconfig.CommonConfigRes;

import ad.promo.AdAdapter;
import ad.promo.ConfigObserver;
import ad.promo.ConfigTypeToken;

import app.story.maker.main.core.network.ApiService;
import app.story.maker.main.core.network.ConfigCallback;
import app.story.maker.main.core.network.HighlightRepository;
import app.story.maker.main.core.network.RetrofitClient;
import app.common.ApiConstants;
import app.common.BaseImageActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import com.google.gson.Gson;

public final class AdActivity extends BaseImageActivity {

    public static final int DEFAULT_ZERO = 0;
    /**
     * Maps boxed view ids to the views found by findCachedView; it stays null until the first
     * lookup creates it.
     */
    public HashMap viewCache;

    /**
     * Keeps, in their original order, the ads whose id cannot be found as a package, then binds
     * them to rvAllApps in a vertical list. An empty input gives an empty adapter; it does not
     * hide the list.
     */
    public final void showUninstalledApps(List<Ad> list) {
        ArrayList arrayList = new ArrayList();
        Iterator<Ad> it = list.iterator();
        while (it.hasNext()) {
            Ad next = it.next();
            String id = next.getId();
            PackageManager packageManager = getPackageManager();
            boolean installed = false;
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // so reaching the next line means it is present. The GET_ACTIVITIES flag only
                // widens what is fetched and does not change that test.
                packageManager.getPackageInfo(id, PackageManager.GET_ACTIVITIES);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                // package is not installed
            }
            if (!installed) {
                arrayList.add(next);
            }
        }
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.rvAllApps);
        // Each call sets a fresh layout manager and adapter, replacing any earlier list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new AdAdapter(this, arrayList));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ad);
        long currentTimeMillis = System.currentTimeMillis();
        SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences("instjsonhightlight", MODE_PRIVATE);
        // A missing timestamp reads as "0", so on a first launch the age equals the whole current
        // epoch time and the config is always reloaded.
        String timestamp = sharedPreferences.getString("KEY_CONFIG_TIMESTAMP", "0");
        // reload the config when the cached one is older than 12 hours
        if (currentTimeMillis - Long.parseLong(timestamp) > 43200000) {
            LottieAnimationView lottieAnimationView = (LottieAnimationView) findCachedView(R.id.progressBar);
            lottieAnimationView.setVisibility(View.VISIBLE);
            HighlightRepository repository = HighlightRepository.getInstance();
            MutableLiveData mutableLiveData = new MutableLiveData();
            if (repository.isNetworkAvailable(MyApplication.getInstance())) {
                ApiService apiService = RetrofitClient.getInstance().getApiService();
                // ConfigCallback is given the same LiveData that is observed below, which links
                // the network reply to ConfigObserver.
                apiService.fetch(ApiConstants.BASE_URL + "Config.txt").enqueue(new ConfigCallback(mutableLiveData));
            } else {
                Toast.makeText(MyApplication.getInstance(), "Please Check Your Internet", Toast.LENGTH_LONG).show();
                // The cached config, if any, is shown; none posts null, which only hides the progress.
                mutableLiveData.setValue(new Gson().fromJson(sharedPreferences.getString("KEY_CONFIG", ""), CommonConfigRes.class));
            }
            // With this activity as lifecycle owner, values arrive only while it is started and
            // the observer is dropped on destroy. A value set before this line, as in the offline
            // branch, is still delivered once observing begins.
            mutableLiveData.observe(this, new ConfigObserver<>(this));
        } else {
            // ConfigTypeToken supplies the Gson Type used to parse the cached JSON, and the result
            // is cast to CommonConfigRes.
            Type type = new ConfigTypeToken().getType();
            Gson gson = new Gson();
            String config = sharedPreferences.getString("KEY_CONFIG", "");
            List<Ad> ads = ((CommonConfigRes) gson.fromJson(config, type)).getAds();
            // A config without an ads list leaves the RecyclerView with no adapter.
            if (ads != null) {
                showUninstalledApps(ads);
            }
        }
        ((ImageView) findCachedView(R.id.ivBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AdActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Returns the view for an id, calling findViewById only on the first request; for example, two
     * calls with R.id.rvAllApps hit findViewById once. A null result is stored, but null counts as
     * a miss, so it is looked up again next time.
     */
    public View findCachedView(int i2) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i2));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i2);
        this.viewCache.put(Integer.valueOf(i2), findViewById);
        return findViewById;
    }

}
