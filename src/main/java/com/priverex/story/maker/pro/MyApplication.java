/*
 * Sets up multidex in attachBaseContext, then initializes Mobile Ads with the admob_app_id string
 * and sets a VM policy in onCreate. The constructor stores each new instance in the static field
 * that getInstance returns. tempDirectory is a path under external storage, built when the class
 * loads.
 */
package com.priverex.story.maker.pro;

import android.content.Context;
import android.os.Environment;
import android.os.StrictMode;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;

public final class MyApplication extends MultiDexApplication {
    public static MyApplication instance;
    public static final String tempDirectory = (Environment.getExternalStorageDirectory().toString() + "/.zinstatemp");

    public static final Context getInstance() {
        if (instance == null) {
            instance = new MyApplication();
        }
        return instance;
    }

    public static Context instance() {
        return getInstance();
    }

    public MyApplication() {
        instance = this;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        MobileAds.initialize(this, getString(R.string.admob_app_id));
        // A VmPolicy builder with nothing added enables no checks and replaces any policy set
        // earlier.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }
}
