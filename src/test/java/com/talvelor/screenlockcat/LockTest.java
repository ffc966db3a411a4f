/*
 * Drives the lock through the app's own screens under Robolectric. The tests cover setting the
 * first PIN, a mismatched confirmation, the overlay on screen-off, turning the lock off again, the
 * key sound toggle and changing the PIN. Each test starts from AppHost.openSettings, so the app is
 * first launched against the ad-config server. Results are read from SharedPreferences and from
 * the Robolectric shadows of the window manager, services, toasts and tones.
 */
package com.talvelor.screenlockcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the app's classes write, read directly for the keys that no helper
     * exposes.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);

    /** Taps the change key row and opens the PIN screen it starts. */
    private static Activity changeKey(ScreenLockSettingActivity settings) {
        // Taps the change key row and builds a PinCodeActivity from the intent it started, so
        // tests can type on its keypad.
        settings.findViewById(R.id.changekey).performClick();
        return Robolectric.buildActivity(PinCodeActivity.class, shadowOf(settings).getNextStartedActivity())
                .setup().get();
    }

    private List<View> overlays() {
        // The views currently added through the window manager; LockScreenService's overlay
        // appears here while it is attached.
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    @Test
    public void firstPinTurnsTheLockOnAndStartsTheService() throws Exception {
        ScreenLockSettingActivity settings = AppHost.openSettings();
        AppHost.setFirstPin(settings, "1234");

        assertEquals("1234", PreferenceData.getPin(app));
        assertTrue(prefs.getBoolean("LockScreen", false));
        assertTrue(PreferenceData.getLockerStatus(app));
        assertEquals(R.drawable.on, AppHost.icon(settings, R.id.lock_off_on));
        assertEquals(LockScreenService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aMismatchedConfirmationStoresNothing() throws Exception {
        ScreenLockSettingActivity settings = AppHost.openSettings();
        settings.findViewById(R.id.screenlock).performClick();
        ShadowActivity.IntentForResult setup = shadowOf(settings).getNextStartedActivityForResult();
        Activity pinScreen = Robolectric.buildActivity(FirstPinCodeActivity.class, setup.intent).setup().get();
        // Eight digits: 1234 as the new PIN, then 5678 as the confirmation. They differ, so the
        // screen goes back to "Enter new PIN" and stays open.
        AppHost.type(pinScreen.getWindow().getDecorView(), "12345678");

        assertFalse(pinScreen.isFinishing());
        assertEquals("PINs do not match", ShadowToast.getTextOfLatestToast());
        // Nothing reaches preferences on a mismatch, because savePin runs only after a match.
        assertNull(PreferenceData.getPin(app));
        shadowOf(settings).receiveResult(setup.intent, Activity.RESULT_CANCELED, null);
        // After the cancelled result, the lock row still shows the off icon and no service was
        // started.
        assertEquals(R.drawable.of, AppHost.icon(settings, R.id.lock_off_on));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void screenOffShowsTheLockScreenUntilTheRightPin() throws Exception {
        AppHost.setFirstPin(AppHost.openSettings(), "1234");
        LockScreenService service = AppHost.screenOff();
        // lockView is package-private, so the test reads the overlay that the screen-off broadcast
        // attached.
        View lock = service.lockView;
        assertTrue(overlays().contains(lock));

        // A wrong four-digit PIN only shows a toast; the overlay stays until 1234 is typed.
        AppHost.type(lock, "9999");
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        assertTrue(overlays().contains(lock));
        AppHost.type(lock, "1234");
        assertFalse(overlays().contains(lock));

        // The right PIN cleared lockView, so a second screen-off attaches a new overlay.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        lock = service.lockView;
        assertTrue(overlays().contains(lock));
        // onDestroy removes the overlay and unregisters the receiver, so the later broadcast
        // builds nothing and lockView stays null.
        service.onDestroy();
        assertFalse(overlays().contains(lock));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertNull(service.lockView);
    }

    @Test
    public void theLockRowWithTheLockOnTurnsItOff() throws Exception {
        ScreenLockSettingActivity settings = AppHost.openSettings();
        AppHost.setFirstPin(settings, "1234");
        // With the lock on, a second tap on the lock row turns it off. "LockScreen" becomes false
        // and "finishActivity" 1, the locker status goes off, the row shows the off icon and the
        // service is stopped.
        settings.findViewById(R.id.screenlock).performClick();

        assertFalse(prefs.getBoolean("LockScreen", true));
        assertEquals(1, prefs.getInt("finishActivity", 0));
        assertFalse(PreferenceData.getLockerStatus(app));
        assertEquals(R.drawable.of, AppHost.icon(settings, R.id.lock_off_on));
        assertEquals(LockScreenService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void theSoundRowTogglesTheKeySound() throws Exception {
        ScreenLockSettingActivity settings = AppHost.openSettings();
        // Turns "sound" on. The keypad reads it when it is built, so the PIN screen opened next
        // plays a tone for each key.
        settings.findViewById(R.id.sound).performClick();
        assertTrue(prefs.getBoolean("sound", false));
        assertEquals(R.drawable.on, AppHost.icon(settings, R.id.sound_off_on));
        // Two digits stay short of four, so only tones are played and no PIN check runs.
        AppHost.type(changeKey(settings).getWindow().getDecorView(), "12");
        assertEquals(2, ShadowToneGenerator.getPlayedTones().size());

        settings.findViewById(R.id.sound).performClick();
        assertFalse(prefs.getBoolean("sound", true));
        assertEquals(R.drawable.of, AppHost.icon(settings, R.id.sound_off_on));
        // The count of played tones is still 2 after two more taps, because the keypad built with
        // sound off plays nothing.
        AppHost.type(changeKey(settings).getWindow().getDecorView(), "12");
        assertEquals(2, ShadowToneGenerator.getPlayedTones().size());
    }

    @Test
    public void changingThePinNeedsTheCurrentOne() throws Exception {
        ScreenLockSettingActivity settings = AppHost.openSettings();
        AppHost.setFirstPin(settings, "1234");
        Activity pinScreen = changeKey(settings);
        View keypad = pinScreen.getWindow().getDecorView();

        // A wrong current PIN shows a toast and keeps the same prompt. Then 1234 passes the check,
        // and 5678 is entered and confirmed, which saves it and finishes the screen.
        AppHost.type(keypad, "0000");
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        assertEquals("Enter current PIN", ((TextView) keypad.findViewById(R.id.pin_title)).getText().toString());
        AppHost.type(keypad, "1234" + "5678" + "5678");
        assertTrue(pinScreen.isFinishing());
        assertEquals("5678", PreferenceData.getPin(app));
    }
}
