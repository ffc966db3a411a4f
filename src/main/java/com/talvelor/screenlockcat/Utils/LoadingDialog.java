package com.talvelor.screenlockcat.Utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A plain progress dialog that cannot be cancelled, shown while the ad config loads.
 */
public class LoadingDialog {

    private final Activity activity;
    private ProgressDialog dialog;

    public LoadingDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setMessage("Loading...");
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
