/*
 * Checks for a connected network and warns the user with a dialog when there is none.
 */
package com.talvelor.screenlockcat.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NoInternetDialog {

    private final Activity activity;

    public NoInternetDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Says whether a network is connected. When none is, a dialog tells the user so.
     */
    public boolean checkConnection() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // With no active network, or one not yet connected, the method shows the dialog and
        // returns false. The dialog's OK only closes it, so the caller decides what happens next.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }
        new AlertDialog.Builder(activity).setTitle("No Internet Connection")
                .setMessage("Please check your internet connection.")
                .setPositiveButton("OK", null)
                .show();
        return false;
    }
}
