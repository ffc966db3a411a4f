/*
 * Runs the app's launch screen: it starts the ad and push SDKs, fetches an ad configuration for
 * this package, and on the start button decides whether an interstitial is shown as it moves on to
 * ScreenLockSettingActivity. onCreate calls checkInternet, which calls callAds; callAds fills the
 * static adsModel and res_ads and preloads ads, all in the background. checkAds runs on each tap
 * and reads that shared state along with the static flags and ad objects of CustomInterstitialAds.
 * It then either opens the next screen or polls once a second until an ad loads.
 */
package com.talvelor.screenlockcat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.talvelor.screenlockcat.Utils.AdsModel;
import com.talvelor.screenlockcat.Utils.ApiClient;
import com.talvelor.screenlockcat.Utils.ApiInterface;
import com.talvelor.screenlockcat.Utils.CustomInterstitialAds;
import com.talvelor.screenlockcat.Utils.CustomNativeAds;
import com.talvelor.screenlockcat.Utils.LoadingDialog;
import com.onesignal.OneSignal;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Splash_screen extends AppCompatActivity {



    Dialog dialog;
    Button start_btn;
    ApiInterface apiInterface;

    Boolean connected = false;
    CustomNativeAds customNativeAds;
    CustomInterstitialAds customInterstitialAds;
    public static int increment = 1;
    /**
     * Starts true and becomes false when the config request fails or returns no body. checkAds
     * then skips all ad handling.
     */
    public static boolean res_ads = true;
    public static int exit;

    LoadingDialog loadingDialog;

    /**
     * Static and null until the config response arrives. It is read by the privacy link and by
     * checkAds.
     */
    public static AdsModel adsModel;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        AudienceNetworkAds.initialize(this);
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true).init();

        loadingDialog = new LoadingDialog(this);
        customNativeAds = new CustomNativeAds(this);
        customInterstitialAds = new CustomInterstitialAds(this);

        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The request is asynchronous, so the button below is wired before any config has come
        // back.
        checkInternet();
        
        start_btn = findViewById(R.id.start_btn);
        start_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAds();
            }
        });
        
        TextView privacy_policy = findViewById(R.id.privacy_policy);
        privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link opens only once a config has arrived with a non-empty tc value. Before
                // the response, or after a failure, a tap does nothing.
                if (adsModel != null && adsModel.getTc() != null && !adsModel.getTc().equals("")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adsModel.getTc())));
                }
            }
        });
        
    }



    /**
     * Posts the app's package name as a multipart form field. The loading dialog stays up until
     * either callback dismisses it.
     */
    private void callAds() {
        loadingDialog.show();
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("package_name", getApplicationContext().getPackageName())
                .build();
        Call<AdsModel> call = apiInterface.getAds(body);
        call.enqueue(new Callback<AdsModel>() {
            @Override
            public void onResponse(Call<AdsModel> call, Response<AdsModel> response) {
                loadingDialog.dismiss();
                // res_ads is reset to true on every response, so a later success clears an earlier
                // failure.
                res_ads = true;
                adsModel = response.body();
                // Retrofit gives a null body for an unsuccessful HTTP status. That case is treated
                // like a failure, so checkAds goes straight to the next screen.
                if (adsModel == null) {
                    res_ads = false;
                }else {
                    // Ads are preloaded only when a config exists. These loads set the
                    // CustomInterstitialAds fields that checkAds polls.
                    customNativeAds.loadNativeAds();
                    customInterstitialAds.loadInterstitialAds();
                }
            }

            @Override
            public void onFailure(Call<AdsModel> call, Throwable t) {
                res_ads = false;
                loadingDialog.dismiss();
                // Shows the throwable's message, such as a timeout or host error, as a short
                // toast.
                Toast.makeText(Splash_screen.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Unlike checkInternet, this accepts any active network type. Retry runs the same check again.
     */
    private void checkAds () {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null) {
            new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.app_name))
                    .setMessage("Please check your internet connection.")
                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            checkAds();
                        }
                    })
                    .show().setCancelable(false);
        } else {
            if (res_ads) {
                // An empty adtype is handled the same as "facebook". A value that is neither of
                // these nor "admob" matches no branch, so the tap has no effect.
                if (adsModel.getAdtype().equals("facebook") || adsModel.getAdtype().equals("")) {
                    if (CustomInterstitialAds.interstitialAd.isAdLoaded()) {
                        loadingDialog.dismiss();
                        // The next screen is started and this one finished before show() is called
                        // on the already loaded ad.
                        startActivity(new Intent(Splash_screen.this, ScreenLockSettingActivity.class));
                        finish();
                        CustomInterstitialAds.interstitialAd.show();
                    } else if (CustomInterstitialAds.ads) {
                        // While CustomInterstitialAds.ads stays true and the ad has not loaded,
                        // this re-checks once a second with no upper limit. The start button stays
                        // off meanwhile, so that another tap starts no second chain.
                        start_btn.setEnabled(false);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkAds();
                            }
                        }, 1000);
                    } else {
                        loadingDialog.dismiss();
                        startActivity(new Intent(Splash_screen.this, ScreenLockSettingActivity.class));
                        finish();
                    }
                } else if (adsModel.getAdtype().equals("admob")) {
                    if (CustomInterstitialAds.ginterstitialAd.isLoaded()) {
                        loadingDialog.dismiss();
                        startActivity(new Intent(Splash_screen.this, ScreenLockSettingActivity.class));
                        finish();
                        CustomInterstitialAds.ginterstitialAd.show();
                    } else if (CustomInterstitialAds.ads) {
                        // This is the same unbounded once-a-second polling as in the Facebook
                        // branch, with the button disabled.
                        start_btn.setEnabled(false);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkAds();
                            }
                        }, 1000);
                    } else {
                        loadingDialog.dismiss();
                        startActivity(new Intent(Splash_screen.this, ScreenLockSettingActivity.class));
                        finish();
                    }
                }
            } else {
                // With no usable config, no ad is checked and the next screen opens at once.
                loadingDialog.dismiss();
                startActivity(new Intent(Splash_screen.this, ScreenLockSettingActivity.class));
                finish();
            }
        }
    }

    /**
     * A device with no mobile or Wi-Fi radio has no info for that type. The ad config is
     * requested only when one of them is connected; otherwise a dialog that cannot be
     * cancelled repeats this check.
     */
    private void checkInternet() {
        ConnectivityManager cm = (ConnectivityManager) this
                .getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Either radio being in the CONNECTED state is enough. CONNECTING or any other state
        // counts as offline.
        if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
                || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
            connected = true;
        } else {
            connected = false;
        }
        if (connected) {
            callAds();
        } else {
            final AlertDialog alertDialog = new AlertDialog.Builder(Splash_screen.this)
                    .create();
            alertDialog.setTitle("Alert");
            alertDialog.setCancelable(false);
            alertDialog.setMessage("Please Check Your Internet Connection");
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Try Again", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // The old dialog is dismissed first, so a failed recheck does not
                            // stack a second alert on top of it.
                            dialog.dismiss();
                            checkInternet();
                        }
                    });
            alertDialog.show();
        }

    }
}
