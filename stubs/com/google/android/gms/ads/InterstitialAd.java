// Stand-in for the Google Mobile Ads SDK's InterstitialAd, which no registry here serves; the ad
// network is not rebuilt. No ad ever loads, so isLoaded is always false and show is never reached.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
