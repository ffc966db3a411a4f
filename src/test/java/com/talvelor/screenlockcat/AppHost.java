package com.talvelor.screenlockcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.talvelor.screenlockcat.Utils.CustomInterstitialAds;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import adconfig.AdConfigServer;

/** Runs the app from the manifest's launcher, against the ad-config stand-in, as a person would. */
final class AppHost {

    private static AdConfigServer server;

    /** The stand-in ad-config server with the configs of its data file, started once. */
    static String serverUrl() throws IOException {
        if (server == null) {
            server = new AdConfigServer(AdConfigServer.DATA_FILE);
        }
        return server.url();
    }

    /** Starts the launcher activity with the "adsconfig.url" setting at adConfigUrl. */
    static Activity start(String adConfigUrl) throws Exception {
        System.setProperty("adsconfig.url", adConfigUrl);
        Splash_screen.adsModel = null;
        Splash_screen.res_ads = true;
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ActivityInfo launcher = app.getPackageManager().resolveActivity(main, 0).activityInfo;
        return Robolectric.buildActivity(Class.forName(launcher.name).asSubclass(Activity.class), main)
                .setup().get();
    }

    /** Starts the app and waits until its ad-config call has ended and the ad loads have answered. */
    static Activity launch(String adConfigUrl) throws Exception {
        Activity splash = start(adConfigUrl);
        idleUntil(() -> (Splash_screen.adsModel != null || !Splash_screen.res_ads) && !CustomInterstitialAds.ads);
        return splash;
    }

    /** Taps the splash screen's start button and opens the screen it starts. */
    static ScreenLockSettingActivity openSettings(Activity splash) {
        splash.findViewById(R.id.start_btn).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ScreenLockSettingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ScreenLockSettingActivity.class, next).setup().get();
    }

    static ScreenLockSettingActivity openSettings() throws Exception {
        return openSettings(launch(serverUrl()));
    }

    /** Sets pin as the first PIN from the settings screen's lock row, and comes back. */
    static void setFirstPin(ScreenLockSettingActivity settings, String pin) {
        settings.findViewById(R.id.screenlock).performClick();
        ShadowActivity.IntentForResult setup = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(FirstPinCodeActivity.class.getName(), setup.intent.getComponent().getClassName());
        Activity pinScreen = Robolectric.buildActivity(FirstPinCodeActivity.class, setup.intent).setup().get();
        type(pinScreen.getWindow().getDecorView(), pin + pin);
        assertTrue(pinScreen.isFinishing());
        shadowOf(settings).receiveResult(setup.intent, Activity.RESULT_CANCELED, null);
    }

    /** Runs the service that the app last started, and turns the screen off. */
    static LockScreenService screenOff() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), started.getComponent().getClassName());
        LockScreenService service = Robolectric.buildService(LockScreenService.class, started).create()
                .startCommand(0, 1).get();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    /** The drawable resource that the image view id shows. */
    static int icon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Taps a button of a dialog; the dialog hands the tap on through the main looper. */
    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the digits of pin on the keypad under root. */
    static void type(View root, String pin) {
        ViewGroup keys = root.findViewById(R.id.pin_keys);
        for (char digit : pin.toCharArray()) {
            for (int i = 0; i < keys.getChildCount(); i++) {
                Button key = (Button) keys.getChildAt(i);
                if (key.getText().charAt(0) == digit) {
                    key.performClick();
                }
            }
        }
    }
}
