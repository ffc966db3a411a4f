// Stand-in for Google Mobile Ads' InterstitialAd. This network has no ad to give: a load reports
// no fill to the listener on the main thread, as the real network does when it has none.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL));
    }

    /** No ad ever loads from this stand-in. */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
