/*
 * Stand-in for the Google Mobile Ads banner view. Ads are not rebuilt here: this view loads
 * nothing and shows nothing. Only the members this app calls are present.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
