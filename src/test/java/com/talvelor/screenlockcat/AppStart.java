/*
 * Launches the app through AppHost and waits for its ad-config call and ad loads to end. It then
 * prints which activity started, the ad config it got and the view tree of its window, one view
 * per line.
 */
package com.talvelor.screenlockcat;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, not one of its tests: runs the manifest's launcher activity under Robolectric,
 * against the ad-config stand-in, and prints what its screen shows. mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity splash = AppHost.launch(AppHost.serverUrl());
        // res_ads true means the config arrived, so its adtype and tc are printed; otherwise the
        // line says there is no ad config.
        System.out.println("Started " + splash.getClass().getName() + " as " + splash.getPackageName()
                + (Splash_screen.res_ads ? ", ad config: adtype " + Splash_screen.adsModel.getAdtype()
                        + ", tc " + Splash_screen.adsModel.getTc() : ", no ad config"));
        print(splash.getWindow().getDecorView(), "  ");
    }

    /**
     * Prints the view's class, its id name if it has one and its text if it is a TextView, then
     * each child indented two spaces further, down the whole tree.
     */
    private static void print(View view, String indent) {
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
