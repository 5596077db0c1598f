// Stand-in for the AppBrain SDK's InterstitialBuilder, which no registry here serves. There is no
// ad network: show logs the placement that it shows.
package com.appbrain;

import android.content.Context;
import android.util.Log;

public class InterstitialBuilder {
    private AdId adId;

    public static InterstitialBuilder create() {
        return new InterstitialBuilder();
    }

    public InterstitialBuilder setAdId(AdId adId) {
        this.adId = adId;
        return this;
    }

    public boolean show(Context context) {
        Log.i("AppBrain", "interstitial shown: " + adId);
        return true;
    }
}
