package com.talvelor.screenlockcat.Utils;

/**
 * The ad config that the ad-config server answers for this app: which network serves the ads
 * ("facebook", "" or "admob"), the terms link shown as the privacy policy, and the ad unit ids.
 */
public class AdsModel {

    private String adtype;
    private String tc;
    private String fbInterstitial;
    private String fbNative;
    private String admobInterstitial;
    private String admobNative;

    public String getAdtype() {
        return adtype;
    }

    public String getTc() {
        return tc;
    }

    public String getFbInterstitial() {
        return fbInterstitial;
    }

    public String getFbNative() {
        return fbNative;
    }

    public String getAdmobInterstitial() {
        return admobInterstitial;
    }

    public String getAdmobNative() {
        return admobNative;
    }
}
