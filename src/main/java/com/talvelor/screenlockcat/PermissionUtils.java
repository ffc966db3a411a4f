/*
 * Two static helpers for the READ_PHONE_STATE permission: one checks whether it is granted, and
 * the other tells the user the app cannot go on without it.
 */
package com.talvelor.screenlockcat;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtils {

    public static boolean canReadPhoneState(Context context) {
        // True only when the permission is currently granted to this app; a denied permission, or
        // one never asked for, gives false.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Tells the user that the app cannot work without the phone state permission, and finishes
     * the activity once they acknowledge it.
     */
    public static void alertAndFinish(final Activity activity) {
        // The dialog cannot be cancelled, so Back or a tap outside does not close it; only OK ends
        // the dialog and the activity.
        new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.app_name))
                .setMessage("This app cannot work without the phone state permission.")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }).show();
    }
}
