// Stand-in for the Google Mobile Ads (AdMob) library: rewarded video that always answers "no fill" on the main looper.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdRequest;

public final class NoFillRewardedVideoAd implements RewardedVideoAd {
    private RewardedVideoAdListener listener;

    @Override
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public RewardedVideoAdListener getRewardedVideoAdListener() {
        return listener;
    }

    @Override
    public void loadAd(String adUnitId, AdRequest request) {
        final RewardedVideoAdListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public void show() {
        // Nothing is ever loaded, so there is nothing to show.
    }

    @Override
    public void destroy(Context context) {
        listener = null;
    }

    @Override
    public void pause(Context context) {
    }

    @Override
    public void resume(Context context) {
    }
}
