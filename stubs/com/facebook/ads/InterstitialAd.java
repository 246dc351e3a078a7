/*
 * Stand-in for the ad network's SDK, which is not rebuilt here. Loading fetches nothing and
 * reports the ad loaded at once; showing it is a toast that names its placement.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.Toast;

public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Reports onAdLoaded at once and never calls onError, while the real SDK fetches the ad and
     * reports back asynchronously.
     */
    public void loadAd() {
        loaded = true;
        listener.onAdLoaded(this);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        Toast.makeText(context, "Ad: " + placementId, Toast.LENGTH_SHORT).show();
        listener.onInterstitialDisplayed(this);
    }
}
