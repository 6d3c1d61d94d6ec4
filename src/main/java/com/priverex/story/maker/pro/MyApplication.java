package com.priverex.story.maker.pro;

import android.content.Context;
import android.os.Environment;
import android.os.StrictMode;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import h.g.b.b.a.n_2;

import o.i.b.c;

public final class MyApplication extends MultiDexApplication {
    public static MyApplication instance;
    public static final MyApplication NO_INSTANCE = null;
    public static final String tempDirectory = (Environment.getExternalStorageDirectory().toString() + "/.zinstatemp");

    /**
     * Returns the last constructed application. Before one exists, it constructs one itself,
     * because the constructor assigns instance.
     */
    public static final Context getInstance() {
        if (instance == null) {
            instance = new MyApplication();
        }
        MyApplication myApplication = instance;
        c.c(myApplication);
        return myApplication;
    }

    public MyApplication() {
        instance = this;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs secondary dex files before onCreate, so classes in them can load there.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        n_2.o(this, getString(R.string.admob_app_id));
        // A policy with no detections or penalties replaces any VM policy set earlier.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }
}
