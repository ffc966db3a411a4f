/*
 * Keeps a full-screen PIN overlay ready for the moment the screen turns off. onCreate registers a
 * receiver for ACTION_SCREEN_OFF. On each broadcast, if PreferenceData's locker status is on and
 * no overlay is up, it inflates the keypad layout over the background chosen in "selecttheme" and
 * adds it to the window manager. The keypad's listener checks each four-digit entry against the
 * stored PIN and removes the overlay on a match. lockView is the shared state: it is set while an
 * overlay is up and cleared when the overlay goes. onDestroy unregisters the receiver and removes
 * any overlay still shown.
 */
package com.talvelor.screenlockcat;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * While this runs and the locker status is on, turning the screen off puts the lock screen over
 * everything: the background chosen in "selecttheme" (a built-in wallpaper, or 10 for the gallery
 * photo) and the PIN keypad. The right PIN takes it away.
 */
public class LockScreenService extends Service {

    WindowManager windowManager;
    View lockView;

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The lockView check stops repeated screen-off broadcasts from stacking a second
            // overlay on one still waiting for its PIN.
            if (PreferenceData.getLockerStatus(context) && lockView == null) {
                showLockScreen();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, so onCreate
        // registers the receiver again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        removeLockScreen();
        super.onDestroy();
    }

    private void showLockScreen() {
        lockView = LayoutInflater.from(this).inflate(R.layout.activity_pin_code, null);
        // A missing key gives 0, the first built-in wallpaper. The value 10 selects the photo
        // file, and any other value indexes WalpaperActivity.WALLPAPERS.
        int theme = getSharedPreferences("SettingPreference", MODE_PRIVATE).getInt("selecttheme", 0);
        if (theme == 10) {
            lockView.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeFile(
                    Environment.getExternalStorageDirectory() + "/Screen lock/photo.jpeg")));
        } else {
            lockView.setBackgroundResource(WalpaperActivity.WALLPAPERS[theme]);
        }
        new PinPad(lockView, new PinPad.OnPinListener() {
            @Override
            public void onPin(String pin) {
                // A PIN that was never stored reads as null, so no entry matches and the overlay
                // stays.
                if (pin.equals(PreferenceData.getPin(LockScreenService.this))) {
                    removeLockScreen();
                } else {
                    Toast.makeText(LockScreenService.this, "Wrong PIN", Toast.LENGTH_SHORT).show();
                }
            }
        }).ask("Enter PIN");
        // From Android O on, app overlays must use TYPE_APPLICATION_OVERLAY; older releases take
        // TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // The overlay fills the screen in both directions, is shown over the keyguard and uses a
        // translucent pixel format.
        windowManager.addView(lockView, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, type,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                PixelFormat.TRANSLUCENT));
    }

    private void removeLockScreen() {
        // The null check lets both the right PIN and onDestroy call this. Clearing lockView lets
        // the next screen-off build a fresh overlay.
        if (lockView != null) {
            windowManager.removeView(lockView);
            lockView = null;
        }
    }
}
