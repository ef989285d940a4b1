// Stand-in for the Google Mobile Ads SDK's banner AdView, which no registry here serves; the ad
// network is not rebuilt. A plain view that layouts can hold: loadAd asks nothing and no ad loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
