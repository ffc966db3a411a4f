/*
 * Requests one native ad for the current screen, from the network named by the adtype of
 * Splash_screen.adsModel: Facebook for "facebook" or an empty adtype, and AdMob for "admob". The
 * ad view is added to native_container only from the load callback, so a failed load, or an adtype
 * that matches neither, adds nothing.
 */
package com.talvelor.screenlockcat.Utils;

import android.app.Activity;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.talvelor.screenlockcat.R;
import com.talvelor.screenlockcat.Splash_screen;

/**
 * Loads the native ad of the network that the ad config names into the native_container slot of
 * the current screen. The slot stays empty when no ad comes.
 */
public class CustomNativeAds {

    private final Activity activity;

    public CustomNativeAds(Activity activity) {
        this.activity = activity;
    }

    public void loadNativeAds() {
        final AdsModel adsModel = Splash_screen.adsModel;
        // The slot is looked up before the load so the callbacks can add to it, so every screen
        // that calls this needs native_container in its layout.
        final ViewGroup slot = activity.findViewById(R.id.native_container);
        // Without an ad config from Splash_screen, nothing is requested.
        if (adsModel == null) {
            return;
        }
        if (adsModel.getAdtype().equals("facebook") || adsModel.getAdtype().equals("")) {
            final NativeAd nativeAd = new NativeAd(activity, adsModel.getFbNative());
            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Once the Facebook native ad loads, it is rendered with the SDK's default
                    // template.
                    slot.addView(NativeAdView.render(activity, nativeAd));
                }
            });
            nativeAd.loadAd();
        } else if (adsModel.getAdtype().equals("admob")) {
            final NativeExpressAdView adView = new NativeExpressAdView(activity);
            // MEDIUM_RECTANGLE is the 300x250 dp size.
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(adsModel.getAdmobNative());
            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    // The view is added only after a load, so the slot never holds an AdMob view
                    // that has no ad.
                    slot.addView(adView);
                }
            });
            adView.loadAd(new AdRequest.Builder().build());
        }
    }
}
