/*
 * Starts one interstitial load on the network named by the adtype of Splash_screen.adsModel: the
 * Facebook SDK for "facebook" or an empty adtype, and AdMob for "admob". The result lives in
 * static fields that other code reads later: the ad object of the chosen network, and the flag
 * ads. ads is set true as a load starts and goes back to false if the load fails. A successful
 * load leaves ads true. Any other adtype loads nothing and leaves every field as it was.
 */
package com.talvelor.screenlockcat.Utils;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.talvelor.screenlockcat.Splash_screen;

/**
 * Loads the interstitial of the network that the ad config names. The screens poll the statics:
 * the ad itself, and ads, true while an interstitial is still expected and false once it failed.
 */
public class CustomInterstitialAds {

    public static com.facebook.ads.InterstitialAd interstitialAd;
    public static InterstitialAd ginterstitialAd;
    public static boolean ads;

    private final Activity activity;

    public CustomInterstitialAds(Activity activity) {
        this.activity = activity;
    }

    /**
     * Splash_screen.adsModel must be non-null here, because its adtype is read at once.
     */
    public void loadInterstitialAds() {
        AdsModel adsModel = Splash_screen.adsModel;
        if (adsModel.getAdtype().equals("facebook") || adsModel.getAdtype().equals("")) {
            ads = true;
            interstitialAd = new com.facebook.ads.InterstitialAd(activity, adsModel.getFbInterstitial());
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Only a failure clears the flag; onAdLoaded below leaves it true.
                    ads = false;
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }
            });
            interstitialAd.loadAd();
        } else if (adsModel.getAdtype().equals("admob")) {
            ads = true;
            ginterstitialAd = new InterstitialAd(activity);
            ginterstitialAd.setAdUnitId(adsModel.getAdmobInterstitial());
            ginterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    ads = false;
                }
            });
            ginterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
}
