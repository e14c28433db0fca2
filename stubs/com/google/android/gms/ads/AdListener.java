// Stand-in for the ad SDK's AdListener, which no registry here serves: only what MainFragment
// overrides. The ad service is not rebuilt.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
