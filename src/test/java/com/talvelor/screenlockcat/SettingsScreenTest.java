/*
 * Robolectric tests that drive ScreenLockSettingActivity through its rows and dialogs. They check
 * the intents it starts, the values it leaves in the "SettingPreference" preferences, and what
 * LockScreenService shows on its lock view. Each test opens a fresh settings screen through
 * AppHost and reads results back through the shared prefs field. The lock-screen checks set a
 * first PIN before AppHost.screenOff, so that the service builds its lock view.
 */
package com.talvelor.screenlockcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The preferences file the activity writes. The tests read "selecttheme" and "sound" from it,
     * and write "finishActivity" to switch the lock on before the screen opens.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);

    /** Opens the background dialog from the settings screen and taps one of its rows. */
    private static void chooseBackground(ScreenLockSettingActivity settings, int row) {
        // This first click has to show the dialog before getLatestAlertDialog can find it. The row
        // is a view id inside that dialog, not on the settings screen.
        settings.findViewById(R.id.background).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(row).performClick();
    }

    @Test
    public void openingAsksForPermissionsAndADeniedPhonePermissionFinishes() throws Exception {
        ScreenLockSettingActivity settings = AppHost.openSettings();
        // getLastRequestedPermission holds only the latest requestPermissions call, so the phone
        // permission must be among the permissions asked in that one batch.
        String[] asked = shadowOf(settings).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.READ_PHONE_STATE));
        shadowOf(settings).getNextStartedActivityForResult(); // the permission request, the latest
        // The next queued start-for-result is the overlay-permission settings screen, aimed at the
        // package by a package: URI.
        Intent overlay = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:com.mirroreffect.eyemirror", overlay.getDataString());

        // The grant results line up with the asked permissions by index. Here the first permission
        // asked is denied and the second is granted, which brings up a dialog whose positive
        // button finishes the screen.
        settings.onRequestPermissionsResult(100, asked,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        AppHost.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(settings.isFinishing());

        // With the lock on, opening the screen starts the lock service again.
        prefs.edit().putInt("finishActivity", 2).apply();
        // apply() updates the in-memory preferences at once, so the new screen reads the value 2
        // and treats the lock as on.
        settings = AppHost.openSettings();
        assertEquals(R.drawable.on, AppHost.icon(settings, R.id.lock_off_on));
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aPickedWallpaperIsStoredAndShownOnTheLockScreen() throws Exception {
        ScreenLockSettingActivity settings = AppHost.openSettings();
        // R.id.background names both the settings row and the wallpaper row inside the dialog, so
        // the same id is passed twice.
        chooseBackground(settings, R.id.background);
        Intent wallpapers = shadowOf(settings).getNextStartedActivity();
        assertEquals(WalpaperActivity.class.getName(), wallpapers.getComponent().getClassName());
        // setup() takes the chooser through create, start and resume, so its wallpaper grid exists
        // before a child is clicked.
        Activity chooser = Robolectric.buildActivity(WalpaperActivity.class, wallpapers).setup().get();
        ((ViewGroup) chooser.findViewById(R.id.wallpapers)).getChildAt(2).performClick();
        // Clicking child 2 stores 2, so "selecttheme" holds the position of the picked wallpaper.
        assertEquals(2, prefs.getInt("selecttheme", -1));
        assertTrue(chooser.isFinishing());

        AppHost.setFirstPin(settings, "1234");
        LockScreenService service = AppHost.screenOff();
        // The lock background is built from the resource at that same index, 2, of
        // WalpaperActivity.WALLPAPERS.
        assertEquals(WalpaperActivity.WALLPAPERS[2],
                shadowOf(service.lockView.getBackground()).getCreatedFromResId());
    }

    @Test
    public void aGalleryPickIsSavedAsThePhotoOfTheLockScreen() throws Exception {
        ScreenLockSettingActivity settings = AppHost.openSettings();
        chooseBackground(settings, R.id.gallery);
        // The gallery row asks for its image through a chooser started for a result.
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // An 8×8 PNG is registered under the content URI, so the activity can open and decode a
        // real image when the result arrives.
        shadowOf(app.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        // receiveResult hands the activity an OK result carrying the image URI, as if the user had
        // picked it.
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));

        assertTrue(new File(Environment.getExternalStorageDirectory(), "Screen lock/photo.jpeg").isFile());
        // 10 under "selecttheme" marks a gallery photo, apart from the wallpaper positions.
        assertEquals(10, prefs.getInt("selecttheme", -1));
        assertEquals("Background Selected", ShadowToast.getTextOfLatestToast());
        // After a background is picked, the lock switch shows its off icon.
        assertEquals(R.drawable.of, AppHost.icon(settings, R.id.lock_off_on));

        AppHost.setFirstPin(settings, "1234");
        LockScreenService service = AppHost.screenOff();
        // The gallery background reaches the lock view as a BitmapDrawable holding a decoded
        // bitmap.
        assertNotNull(((BitmapDrawable) service.lockView.getBackground()).getBitmap());
    }

    @Test
    public void theDefaultLockRowOpensTheSystemScreenLockSettings() throws Exception {
        ScreenLockSettingActivity settings = AppHost.openSettings();
        settings.findViewById(R.id.default_lock).performClick();
        assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, shadowOf(settings).getNextStartedActivity().getAction());
    }

    @Test
    public void theShareRowSharesTheStoreLinkOfThisApp() throws Exception {
        ScreenLockSettingActivity settings = AppHost.openSettings();
        settings.findViewById(R.id.shareapp).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        // The share row wraps its send intent in a chooser, so the send intent is read back from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.mirroreffect.eyemirror"));
    }

    @Test
    public void backAsksBeforeLeavingForExitActivity() throws Exception {
        ScreenLockSettingActivity settings = AppHost.openSettings();
        settings.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit App", shadowOf(exit).getTitle());
        // The negative button closes the dialog and keeps the screen open.
        AppHost.click(exit, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(settings.isFinishing());

        settings.onBackPressed();
        AppHost.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(settings.isFinishing());
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), next.getComponent().getClassName());
        // ExitActivity finishes itself during create.
        assertTrue(Robolectric.buildActivity(ExitActivity.class, next).create().get().isFinishing());
    }

    @Test
    public void anActionWithNoNetworkWaitsForRetry() throws Exception {
        ScreenLockSettingActivity settings = AppHost.openSettings();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved here so it can be restored before the retry.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        settings.findViewById(R.id.sound).performClick();
        // With no active network, the sound tap leaves "sound" unset and shows a dialog instead.
        assertFalse(prefs.getBoolean("sound", false));

        shadowOf(cm).setActiveNetworkInfo(network);
        AppHost.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        // Once the network is back, the dialog's positive button repeats the tap's action, and
        // "sound" becomes true.
        assertTrue(prefs.getBoolean("sound", false));
    }
}
