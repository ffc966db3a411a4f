// Stand-in for Facebook Audience Network's InterstitialAd. This network has no ad to give: a load
// reports no fill to the listener on the main thread, as the real network does when it has none.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private AdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(this, AdError.NO_FILL));
    }

    /** No ad ever loads from this stand-in. */
    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
