package com.talvelor.screenlockcat;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The lock's own state in "SettingPreference": whether the locker is on, and the PIN it asks for.
 */
public class PreferenceData {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
    }

    public static void setLockerStatus(Context context, boolean status) {
        prefs(context).edit().putBoolean("lockerStatus", status).apply();
    }

    public static boolean getLockerStatus(Context context) {
        return prefs(context).getBoolean("lockerStatus", false);
    }

    public static void setPin(Context context, String pin) {
        prefs(context).edit().putString("pin", pin).apply();
    }

    public static String getPin(Context context) {
        return prefs(context).getString("pin", null);
    }
}
