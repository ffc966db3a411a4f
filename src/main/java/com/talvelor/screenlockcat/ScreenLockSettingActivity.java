/*
 * Settings screen of a screen-lock app. It turns the lock service and a sound option on and off,
 * opens the PIN, wallpaper, gallery, system password and share actions, and handles runtime
 * permissions and the exit flow. Every settings tap goes through checkads with an action code from
 * 1 to 7. That method first requires an active network, then, depending on the ad flags held by
 * Splash_screen and CustomInterstitialAds, it runs the action and shows a loaded interstitial,
 * polls once a second for one, or runs the action directly. State is shared through the
 * SettingPreference keys LockScreen, sound, finishActivity and selecttheme, which onCreate and
 * onActivityResult read back to set the on/off icons and restart LockScreenService.
 */
package com.talvelor.screenlockcat;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talvelor.screenlockcat.Utils.CustomInterstitialAds;
import com.talvelor.screenlockcat.Utils.CustomNativeAds;
import com.talvelor.screenlockcat.Utils.LoadingDialog;
import com.talvelor.screenlockcat.Utils.NoInternetDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenLockSettingActivity extends AppCompatActivity {

    /**
     * Always this activity. The share branches and the toast in saveImage reach the activity
     * through this field.
     */
    Context context;
    /**
     * Clickable rows looked up in onCreate. showCustomDialog later reassigns background to the
     * matching row inside its dialog.
     */
    RelativeLayout defaultlock,sound,changekey,offdefaultlock,background,moreapp,rateapp,shareapp;
    /**
     * On/off indicators that swap between R.drawable.on and R.drawable.of to mirror the lock and
     * sound preferences.
     */
    ImageView lockoffon,soundoffon;
    RelativeLayout gallery;

    SharedPreferences prefs;
    /**
     * Fetched again from prefs.edit() before each write, and each write is committed with apply,
     * which does not block the UI thread.
     */
    SharedPreferences.Editor editor;
    /**
     * Cached finishActivity preference, which defaults to 1 when missing. A value of 2 makes
     * onCreate and onActivityResult start LockScreenService, and turning the lock off writes 1.
     */
    int finishActivity;

    /**
     * Image decoded from the last gallery pick. saveImage compresses whatever is here, so it must
     * be assigned before that call.
     */
    Bitmap bitmap= null;
    LoadingDialog loadingDialog;
    CustomInterstitialAds customInterstitialAds;
    CustomNativeAds customNativeAds;
    NoInternetDialog noInternetDialog;
    /**
     * Both are requested together under code 100. READ_PHONE_STATE is listed first because
     * isPermissionGranted only inspects result index 0.
     */
    private static final String[] PERMISSIONS_array = { Manifest.permission.READ_PHONE_STATE,Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final int PERMISSION_REQUEST = 100;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context= this;
        setContentView(R.layout.activity_screen_lock_setting);

        // The helpers are built before any click can reach checkads, which dismisses loadingDialog
        // on each path that runs an action.
        loadingDialog=new LoadingDialog(ScreenLockSettingActivity.this);
        customNativeAds=new CustomNativeAds(ScreenLockSettingActivity.this);
        customInterstitialAds = new CustomInterstitialAds(ScreenLockSettingActivity.this);
        noInternetDialog=new NoInternetDialog(ScreenLockSettingActivity.this);
        // The boolean returned here is not used. The second call at the end of onCreate decides
        // whether native ads load.
        noInternetDialog.checkConnection();

        // On API 25 and later, when overlay access is missing, this opens the system overlay page
        // for this package. Its result returns under code 1234, which onActivityResult has no
        // branch for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            if (!Settings.canDrawOverlays(ScreenLockSettingActivity.this)) {
                final String MY_PACKAGE_NAME = getPackageName();
                startActivityForResult(
                        new Intent(
                                Settings
                                        .ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:"
                                        + MY_PACKAGE_NAME)), 1234);
            }
        }

        // Only delegates to checkPermissions, which asks for phone-state and storage access.
        checkDrawOverlayPermission(ScreenLockSettingActivity.this);

        // Every key used in this class lives in this private file. onActivityResult reopens the
        // same file by name before writing selecttheme.
        prefs = getSharedPreferences("SettingPreference",
                MODE_PRIVATE);

        // Read once at creation. onActivityResult reads it again after a request with code 1
        // returns.
        finishActivity = prefs.getInt("finishActivity", 1);

        lockoffon=findViewById(R.id.lock_off_on);
        soundoffon=findViewById(R.id.sound_off_on);

        defaultlock=findViewById(R.id.screenlock);
        sound=findViewById(R.id.sound);
        changekey=findViewById(R.id.changekey);
        offdefaultlock=findViewById(R.id.default_lock);
        background=findViewById(R.id.background);
        shareapp=findViewById(R.id.shareapp);

        // Each row passes a fixed code to checkads: 1 toggles the lock, 2 toggles sound, 3 opens
        // PinCodeActivity, 6 opens system password settings and 7 shares the store link. The
        // background row instead opens a dialog that supplies codes 4 and 5.
        defaultlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                checkads(1);

            }
        });

        sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                checkads(2);

            }
        });

        changekey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                checkads(3);

            }
        });

        offdefaultlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                checkads(6);

            }
        });

        // Background first goes through a two-choice dialog rather than straight to checkads.
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showCustomDialog();

            }
        });

        shareapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                checkads(7);

            }
        });

        // With finishActivity at 2, the locker status is set to true and the service is started
        // each time this screen is created, so the lock is restored on launch.
        if (finishActivity == 2) {

            PreferenceData.setLockerStatus(ScreenLockSettingActivity.this, Boolean.TRUE);

            startService(new Intent(ScreenLockSettingActivity.this, LockScreenService.class));
            lockoffon.setImageResource(R.drawable.on);

        } else {
            lockoffon.setImageResource(R.drawable.of);

        }

        // Sound counts as off when the key has never been written.
        if (prefs.getBoolean("sound", false)) {

            soundoffon.setImageResource(R.drawable.on);

        } else {
            soundoffon.setImageResource(R.drawable.of);

        }

        // Native ads are only requested when the connection check reports true.
        if (noInternetDialog.checkConnection()){
            customNativeAds.loadNativeAds();
        }

    }

    /**
     * Builds the background choice dialog from background_dialog. Either row closes the dialog and
     * then hands code 4 (WalpaperActivity) or 5 (gallery picker) to checkads.
     */
    private void showCustomDialog() {

        View alertLayout = LayoutInflater.from(ScreenLockSettingActivity.this).inflate(R.layout.background_dialog, null);

        AlertDialog.Builder alert = new AlertDialog.Builder(ScreenLockSettingActivity.this);

        alert.setView(alertLayout);

        final AlertDialog alertDialog = alert.create();

        // The window background is made transparent so only the inflated layout's own drawing
        // shows around the choices.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        // The background field now points at the dialog's row. The row on the settings screen
        // keeps its listener, because listeners belong to view objects, not to this field.
        background=alertLayout.findViewById(R.id.background);
        gallery=alertLayout.findViewById(R.id.gallery);

        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Dismissed before checkads runs, so the dialog is gone before the next screen,
                // retry prompt or ad appears.
                alertDialog.dismiss();

                checkads(4);
            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();

                checkads(5);

            }
        });
    }

    /**
     * Runs action pos, from 1 to 7, behind the interstitial gate. Example: a sound tap under the
     * Facebook type with no ad loaded yet and CustomInterstitialAds.ads true reposts checkads(2)
     * every 1000 ms. Once the ad loads, the toggle runs and the ad is shown. Codes outside 1 to 7
     * only dismiss the loading dialog and show a loaded ad.
     */
    private void checkads(final int pos) {


        // getActiveNetworkInfo returns null when no network is active. Only that null case blocks
        // here; a non-null network passes even when it is not yet connected.
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null) {
            // Retry calls checkads again with the same code, so the prompt repeats until a network
            // is active. setCancelable(false) is applied to the dialog returned by show, so back
            // presses and outside touches do not close it.
            new AlertDialog.Builder(ScreenLockSettingActivity.this)
                    .setTitle(getResources().getString(R.string.app_name)).setMessage("Please check your internet connection.")
                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                            checkads(pos);

                        }
                    }).show().setCancelable(false);
        } else {

            // With res_ads false, every ad path is skipped and the action runs immediately.
            if (Splash_screen.res_ads) {
                    // An empty ad type is handled like Facebook. Any other value that is not admob
                    // matches no branch, so the tap has no effect.
                    if (Splash_screen.adsModel.getAdtype().equals("facebook") || Splash_screen.adsModel.getAdtype().equals("")){

                        // Loaded ad: the action is started first and the interstitial is shown
                        // afterwards, on top of any screen the action opened.
                        if (CustomInterstitialAds.interstitialAd.isAdLoaded()) {

                            loadingDialog.dismiss();

                            // Lock toggle. When the lock is off, FirstPinCodeActivity starts with
                            // request code 1 and the return skips the interstitial. When it is on,
                            // it is switched off here.
                            if (pos == 1) {

                                if (!prefs.getBoolean("LockScreen", false)) {

                                    Intent newPinCode = new Intent(ScreenLockSettingActivity.this, FirstPinCodeActivity.class);
                                    startActivityForResult(newPinCode, 1);
                                    return;

                                } else {

                                    // Switching off writes LockScreen false and finishActivity 1
                                    // and clears the locker status before stopping the service, so
                                    // the next onCreate does not restart the service.
                                    editor = prefs.edit();
                                    editor.putBoolean("LockScreen", false);
                                    editor.apply();
                                    lockoffon.setImageResource(R.drawable.of);

                                    editor = prefs.edit();
                                    editor.putInt("finishActivity", 1);
                                    editor.apply();

                                    PreferenceData.setLockerStatus(ScreenLockSettingActivity.this, Boolean.FALSE);

                                    Intent myService = new Intent(ScreenLockSettingActivity.this, LockScreenService.class);
                                    stopService(myService);

                                }

                            } else if (pos == 2) {

                                // Sound toggle. Switching sound on returns early and shows no ad;
                                // switching it off falls through to the ad below.
                                if (!prefs.getBoolean("sound", false)){
                                    editor = prefs.edit();
                                    editor.putBoolean("sound", true);
                                    editor.apply();

                                    soundoffon.setImageResource(R.drawable.on);
                                    return;

                                }else{
                                    editor = prefs.edit();
                                    editor.putBoolean("sound", false);
                                    editor.apply();

                                    soundoffon.setImageResource(R.drawable.of);

                                }

                            } else if (pos == 3) {

                                // Opens the PIN change screen without expecting a result.
                                startActivity(new Intent(ScreenLockSettingActivity.this, PinCodeActivity.class));

                            }

                            else if (pos == 4) {

                                startActivity(new Intent(ScreenLockSettingActivity.this, WalpaperActivity.class));

                            }

                            else if (pos == 5) {

                                // Image picker wrapped in a chooser under request code 1, the same
                                // code as PIN setup. onActivityResult only saves an image when the
                                // result carries a URI.
                                Intent intent = new Intent();
                                intent.setType("image/*");
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);

                            }

                            else if (pos == 6) {

                                // An exception from starting the system password screen, such as
                                // no activity handling that action, is caught and dropped.
                                try {
                                    Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
                                    startActivity(intent);
                                } catch (Exception e) {

                                }

                            }

                            else if (pos == 7) {

                                // getPackageName returns the application id, so the shared link
                                // ends in com.mirroreffect.eyemirror for this build, not in the
                                // Java package com.talvelor.screenlockcat.
                                String app_url = "http://play.google.com/store/apps/details?id=" + context.getPackageName();

                                // Sends the store link as plain text through a chooser. A failure
                                // is only logged.
                                try {

                                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                    sendIntent.setType("text/plain");
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, app_url);
                                    startActivity(Intent.createChooser(sendIntent, "choose one"));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Reached for codes 3 to 7, for switching the lock off and for
                            // switching sound off.
                            CustomInterstitialAds.interstitialAd.show();

                        } else {

                            // Ad not loaded yet. While the static ads flag stays true, the whole
                            // method runs again after 1000 ms on this thread's looper, repeating
                            // the network check. There is no retry count; polling ends only when
                            // the ad loads or the flag turns false.
                            if (CustomInterstitialAds.ads){

                                Handler handler = new Handler();

                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        checkads(pos);
                                    }
                                }, 1000);

                            }else{

                                // Ads are switched off in CustomInterstitialAds, so the action
                                // runs with no interstitial. Turning the lock or sound on needs no
                                // early return here because no ad follows.
                                loadingDialog.dismiss();

                                if (pos == 1) {

                                    if (!prefs.getBoolean("LockScreen", false)) {

                                        Intent newPinCode = new Intent(ScreenLockSettingActivity.this, FirstPinCodeActivity.class);
                                        startActivityForResult(newPinCode, 1);

                                    } else {

                                        editor = prefs.edit();
                                        editor.putBoolean("LockScreen", false);
                                        editor.apply();
                                        lockoffon.setImageResource(R.drawable.of);

                                        editor = prefs.edit();
                                        editor.putInt("finishActivity", 1);
                                        editor.apply();

                                        PreferenceData.setLockerStatus(ScreenLockSettingActivity.this, Boolean.FALSE);

                                        Intent myService = new Intent(ScreenLockSettingActivity.this, LockScreenService.class);
                                        stopService(myService);

                                    }

                                }  else if (pos == 2) {

                                    if (!prefs.getBoolean("sound", false)){
                                        editor = prefs.edit();
                                        editor.putBoolean("sound", true);
                                        editor.apply();

                                        soundoffon.setImageResource(R.drawable.on);

                                    }else{
                                        editor = prefs.edit();
                                        editor.putBoolean("sound", false);
                                        editor.apply();

                                        soundoffon.setImageResource(R.drawable.of);

                                    }

                                }

                                else if (pos == 3) {

                                    startActivity(new Intent(ScreenLockSettingActivity.this, PinCodeActivity.class));

                                }

                                else if (pos == 4) {

                                    startActivity(new Intent(ScreenLockSettingActivity.this, WalpaperActivity.class));

                                }

                                else if (pos == 5) {

                                    Intent intent = new Intent();
                                    intent.setType("image/*");
                                    intent.setAction(Intent.ACTION_GET_CONTENT);
                                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);

                                }

                                else if (pos == 6) {

                                    // On this path a failure to open the password screen is logged
                                    // rather than dropped.
                                    try {
                                        Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                                else if (pos == 7) {

                                    // The store link is built from the application id, as in the
                                    // other share branches.
                                    String app_url = "http://play.google.com/store/apps/details?id=" + context.getPackageName();

                                    try {

                                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                        sendIntent.setType("text/plain");
                                        sendIntent.putExtra(Intent.EXTRA_TEXT, app_url);
                                        startActivity(Intent.createChooser(sendIntent, "choose one"));

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }

                        }

                    }

                else if (Splash_screen.adsModel.getAdtype().equals("admob")){

                    // AdMob path. It mirrors the Facebook path but checks ginterstitialAd with
                    // isLoaded.
                    if (CustomInterstitialAds.ginterstitialAd.isLoaded()) {

                        loadingDialog.dismiss();

                        if (pos == 1) {

                            if (!prefs.getBoolean("LockScreen", false)) {

                                Intent newPinCode = new Intent(ScreenLockSettingActivity.this, FirstPinCodeActivity.class);
                                startActivityForResult(newPinCode, 1);
                                return;

                            } else {

                                editor = prefs.edit();
                                editor.putBoolean("LockScreen", false);
                                editor.apply();
                                lockoffon.setImageResource(R.drawable.of);

                                editor = prefs.edit();
                                editor.putInt("finishActivity", 1);
                                editor.apply();

                                PreferenceData.setLockerStatus(ScreenLockSettingActivity.this, Boolean.FALSE);

                                Intent myService = new Intent(ScreenLockSettingActivity.this, LockScreenService.class);
                                stopService(myService);

                            }

                        } else if (pos == 2) {

                            if (!prefs.getBoolean("sound", false)){
                                editor = prefs.edit();
                                editor.putBoolean("sound", true);
                                editor.apply();

                                soundoffon.setImageResource(R.drawable.on);
                                return;

                            }else{
                                editor = prefs.edit();
                                editor.putBoolean("sound", false);
                                editor.apply();

                                soundoffon.setImageResource(R.drawable.of);

                            }

                        } else if (pos == 3) {

                            startActivity(new Intent(ScreenLockSettingActivity.this, PinCodeActivity.class));

                        }

                        else if (pos == 4) {

                            startActivity(new Intent(ScreenLockSettingActivity.this, WalpaperActivity.class));

                        }

                        else if (pos == 5) {

                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);

                        }

                        else if (pos == 6) {

                            try {
                                Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
                                startActivity(intent);
                            } catch (Exception e) {

                            }

                        }

                        else if (pos == 7) {

                            String app_url = "http://play.google.com/store/apps/details?id=" + context.getPackageName();

                            try {

                                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                sendIntent.setType("text/plain");
                                sendIntent.putExtra(Intent.EXTRA_TEXT, app_url);
                                startActivity(Intent.createChooser(sendIntent, "choose one"));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Shown for the same cases as the Facebook path: codes 3 to 7, lock off
                        // and sound off.
                        CustomInterstitialAds.ginterstitialAd.show();

                    } else {

                        // Same one-second polling as the Facebook path, driven by the same static
                        // ads flag.
                        if (CustomInterstitialAds.ads){

                            Handler handler = new Handler();

                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    checkads(pos);
                                }
                            }, 1000);

                        }else{

                            // No AdMob ad will come, so the action runs directly.
                            loadingDialog.dismiss();

                            if (pos == 1) {

                                if (!prefs.getBoolean("LockScreen", false)) {

                                    Intent newPinCode = new Intent(ScreenLockSettingActivity.this, FirstPinCodeActivity.class);
                                    startActivityForResult(newPinCode, 1);

                                } else {

                                    editor = prefs.edit();
                                    editor.putBoolean("LockScreen", false);
                                    editor.apply();
                                    lockoffon.setImageResource(R.drawable.of);

                                    editor = prefs.edit();
                                    editor.putInt("finishActivity", 1);
                                    editor.apply();

                                    PreferenceData.setLockerStatus(ScreenLockSettingActivity.this, Boolean.FALSE);

                                    Intent myService = new Intent(ScreenLockSettingActivity.this, LockScreenService.class);
                                    stopService(myService);

                                }

                            }  else if (pos == 2) {

                                if (!prefs.getBoolean("sound", false)){
                                    editor = prefs.edit();
                                    editor.putBoolean("sound", true);
                                    editor.apply();

                                    soundoffon.setImageResource(R.drawable.on);

                                }else{
                                    editor = prefs.edit();
                                    editor.putBoolean("sound", false);
                                    editor.apply();

                                    soundoffon.setImageResource(R.drawable.of);

                                }

                            }

                            else if (pos == 3) {

                                startActivity(new Intent(ScreenLockSettingActivity.this, PinCodeActivity.class));

                            }

                            else if (pos == 4) {

                                startActivity(new Intent(ScreenLockSettingActivity.this, WalpaperActivity.class));

                            }

                            else if (pos == 5) {

                                Intent intent = new Intent();
                                intent.setType("image/*");
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);

                            }

                            else if (pos == 6) {

                                try {
                                    Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
                                    startActivity(intent);
                                } catch (Exception e) {

                                }

                            }

                            else if (pos == 7) {

                                String app_url = "http://play.google.com/store/apps/details?id=" + context.getPackageName();

                                try {

                                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                    sendIntent.setType("text/plain");
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, app_url);
                                    startActivity(Intent.createChooser(sendIntent, "choose one"));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                    }


                }

            }else {


                // Ads disabled at startup: the loading dialog is dismissed and the action runs
                // with no ad and no polling.
                loadingDialog.dismiss();

                if (pos == 1) {

                    if (!prefs.getBoolean("LockScreen", false)) {

                        Intent newPinCode = new Intent(ScreenLockSettingActivity.this, FirstPinCodeActivity.class);
                        startActivityForResult(newPinCode, 1);

                    } else {

                        editor = prefs.edit();
                        editor.putBoolean("LockScreen", false);
                        editor.apply();
                        lockoffon.setImageResource(R.drawable.of);

                        editor = prefs.edit();
                        editor.putInt("finishActivity", 1);
                        editor.apply();

                        PreferenceData.setLockerStatus(ScreenLockSettingActivity.this, Boolean.FALSE);

                        Intent myService = new Intent(ScreenLockSettingActivity.this, LockScreenService.class);
                        stopService(myService);

                    }

                } else if (pos == 2) {

                    if (!prefs.getBoolean("sound", false)){
                        editor = prefs.edit();
                        editor.putBoolean("sound", true);
                        editor.apply();

                        soundoffon.setImageResource(R.drawable.on);

                    }else{
                        editor = prefs.edit();
                        editor.putBoolean("sound", false);
                        editor.apply();

                        soundoffon.setImageResource(R.drawable.of);

                    }

                } else if (pos == 3) {

                    startActivity(new Intent(ScreenLockSettingActivity.this, PinCodeActivity.class));

                }

                else if (pos == 4) {

                    startActivity(new Intent(ScreenLockSettingActivity.this, WalpaperActivity.class));

                }

                else if (pos == 5) {

                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);

                }

                else if (pos == 6) {

                    // A failure to open the system password screen is swallowed here as well.
                    try {
                        Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
                        startActivity(intent);
                    } catch (Exception e) {

                    }

                }

                else if (pos == 7) {

                    String app_url = "http://play.google.com/store/apps/details?id=" + context.getPackageName();

                    try {

                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, app_url);
                        startActivity(Intent.createChooser(sendIntent, "choose one"));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Only forwards to checkPermissions. The annotation marks the body for API 23 and later.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void checkDrawOverlayPermission(Activity context) {
        checkPermissions();
    }

    /**
     * Handles three request codes. Code 1 refreshes the lock icon and starts LockScreenService
     * when finishActivity is now 2. If that result is also RESULT_OK with an image URI, the image
     * is decoded and saved, and selecttheme is set to 10. Code 12 repeats the permission request.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {

            // This block only switches the icon on. If LockScreen is still false, the icon stays
            // as it was.
            if (prefs.getBoolean("LockScreen", false)) {

                lockoffon.setImageResource(R.drawable.on);

            }

            // Read again because the screen that just returned may have changed it. A gallery pick
            // also passes through here and simply re-applies the current lock state.
            finishActivity = prefs.getInt("finishActivity", 1);

            if (finishActivity == 2) {

                PreferenceData.setLockerStatus(ScreenLockSettingActivity.this, true);

                startService(new Intent(ScreenLockSettingActivity.this, LockScreenService.class));
            }
        }

        // A result with no data intent or no URI skips the decode and save entirely.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {

            editor = prefs.edit();

            Uri imageUri = data.getData();

            try {

                // getBitmap decodes the full picked image. If it throws, bitmap and selecttheme
                // keep their earlier values.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);

            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            // Writing the image to a file lets it outlive this activity's bitmap field. The theme
            // is kept as it was when the file cannot be written.
            if (!saveImage()) {
                return;
            }

            // selecttheme is written only after the file has been saved, so a failed write leaves
            // the previous choice in place.
            prefs = getSharedPreferences("SettingPreference", MODE_PRIVATE);
            editor = prefs.edit();
            editor.putInt("selecttheme", 10);
            editor.apply();

        }

        // Code 12 is not started anywhere in this class. When a result arrives with it, the
        // permission check simply runs again.
        if(requestCode == 12){
            checkPermissions();
        }

    }

    /**
     * Writes the current bitmap as photo.jpeg in a "Screen lock" folder under the external storage
     * root, replacing any earlier pick. Quality 100 is the highest JPEG setting. Write failures
     * are logged, no toast appears and false is returned.
     */
    private boolean saveImage() {

        // The mkdirs result is not checked. A folder that cannot be created shows up as a
        // FileNotFoundException when the stream opens below.
        File wallpaperDirectory = new File(Environment.getExternalStorageDirectory() + "/Screen lock");
        if (!wallpaperDirectory.exists()) {
            wallpaperDirectory.mkdirs();
        }

        File f = new File(wallpaperDirectory, "photo.jpeg");
        try {

            FileOutputStream fos = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            // The toast appears only after flush and close succeed, and it uses the context field
            // set in onCreate.
            Toast.makeText(context, "Background Selected", Toast.LENGTH_SHORT).show();
            return true;

        } catch (FileNotFoundException f1) {
            f1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * On API 23 and later, both entries of PERMISSIONS_array are requested whenever phone-state
     * access is missing. Storage access is not checked on its own, so it is only requested
     * alongside phone state. Answers arrive in onRequestPermissionsResult under code 100.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermissions() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.M){
            if (!PermissionUtils.canReadPhoneState(this)){
                requestPermissions(PERMISSIONS_array, PERMISSION_REQUEST);
            }
        }
    }

    /**
     * Results for any request code other than 100 are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST) {
            isPermissionGranted(grantResults);
        }
    }

    /**
     * Only index 0, READ_PHONE_STATE, decides. A denied storage permission alone is accepted. An
     * empty result array, which the platform delivers when a request is interrupted, triggers
     * nothing.
     */
    private void isPermissionGranted(int[] grantResults){
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.alertAndFinish(this);
        }
    }

    /**
     * Replaces the default back action with a confirm dialog that back presses and outside touches
     * cannot cancel. Yes finishes this activity and then runs exit_apps; No only closes the
     * dialog.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to exit?").setTitle("Exit App").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // finish only schedules the end of the activity, so exit_apps still runs
                        // afterwards and can start ExitActivity or show an ad.
                        ScreenLockSettingActivity.this.finish();
                        exit_apps();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Ends in ExitActivity or an interstitial. With the ads flag false it starts ExitActivity at
     * once. Otherwise it shows a loaded Facebook or AdMob ad, or runs itself again after 1000 ms
     * until one loads.
     */
    private void exit_apps() {
            if (!CustomInterstitialAds.ads){

                startActivity(new Intent(ScreenLockSettingActivity.this, ExitActivity.class));
                finish();

            }
            else{

                // Unlike checkads, only the exact value facebook matches here. An empty ad type
                // falls through both branches, leaving only the earlier finish.
                if (Splash_screen.adsModel.getAdtype().equals("facebook")){

                    // A loaded ad is shown, and this path starts no ExitActivity.
                    if (CustomInterstitialAds.interstitialAd.isAdLoaded()) {

                        CustomInterstitialAds.interstitialAd.show();

                    } else {

                        if (CustomInterstitialAds.ads){

                            // The one-second retry keeps running through the handler even though
                            // finish has already been requested.
                            Handler handler = new Handler();

                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    exit_apps();
                                }
                            }, 1000);

                        }else{

                            startActivity(new Intent(ScreenLockSettingActivity.this, ExitActivity.class));
                            finish();

                        }

                    }

                }

                else if (Splash_screen.adsModel.getAdtype().equals("admob")){

                    // AdMob counterpart: a loaded ad is shown, and otherwise the same one-second
                    // polling applies.
                    if (CustomInterstitialAds.ginterstitialAd.isLoaded()) {

                        CustomInterstitialAds.ginterstitialAd.show();

                    } else {

                        if (CustomInterstitialAds.ads){

                            Handler handler = new Handler();

                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    exit_apps();
                                }
                            }, 1000);

                        }else{

                            startActivity(new Intent(ScreenLockSettingActivity.this, ExitActivity.class));
                            finish();

                        }

                    }

                }

            }

    }

}
