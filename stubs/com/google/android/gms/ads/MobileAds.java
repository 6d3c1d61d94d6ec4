// Stand-in for the Google Mobile Ads (AdMob) library: SDK entry point (init and rewarded video instance).
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.reward.NoFillRewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
    private static RewardedVideoAd rewardedVideoAd;

    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
        // No ad server exists; nothing to set up.
    }

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new NoFillRewardedVideoAd();
        }
        return rewardedVideoAd;
    }
}
