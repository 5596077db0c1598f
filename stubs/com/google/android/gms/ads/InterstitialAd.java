// Stand-in for the AdMob SDK's InterstitialAd, which no registry here serves. There is no ad
// network: loadAd readies a blank ad at once, and show() logs that it was shown and uses it up.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("AdMob", "interstitial shown");
        loaded = false;
    }
}
