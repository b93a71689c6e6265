// Stand-in for Google Mobile Ads' AdView: an empty banner view. loadAd loads and shows nothing; it only
// records the request, so a run can read that an ad was asked for.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdRequest lastAdRequest;
    private int loadCount;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void loadAd(AdRequest adRequest) {
        lastAdRequest = adRequest;
        loadCount++;
    }

    /** For runs: the request given to the last loadAd call, or null if none was made. */
    public AdRequest getLastAdRequest() {
        return lastAdRequest;
    }

    /** For runs: how many times loadAd was called. */
    public int getLoadCount() {
        return loadCount;
    }
}
