// Stand-in for the ad SDK's InterstitialAd, which no registry here serves: only the members
// MainFragment calls. The ad service is not rebuilt, so no ad ever loads and none is shown.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * Does nothing in this stub, unlike the SDK, which fetches an ad and reports to the listener.
     */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        // Always false in this stub, unlike the SDK once an ad has loaded.
        return false;
    }

    public void show() {
    }
}
