/*
 * Robolectric tests of Splash_screen's launch. These cover its fetch of the ad config from the
 * server at a given URL, its checks of the connection, its start button and its privacy link. Each
 * test sets up the connection through the ConnectivityManager shadow, either per network type or
 * as the active network, before or after AppHost starts the screen. Results are read from
 * Splash_screen's static res_ads and adsModel fields: res_ads tells whether a config arrived, and
 * adsModel holds it.
 */
package com.talvelor.screenlockcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import adconfig.AdConfigServer;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /**
     * The shadow of the application's ConnectivityManager, which the tests use to set the network
     * the splash screen sees.
     */
    private final ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));

    private static NetworkInfo wifi(NetworkInfo.State state) {
        // Builds a Wi-Fi NetworkInfo with subtype 0, marked available. CONNECTED maps to the
        // detailed state CONNECTED, and every other state maps to DISCONNECTED.
        return ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                        ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, state);
    }

    @Test
    public void launchKeepsTheAdConfigOfThisApp() throws Exception {
        // A device with no mobile radio, on Wi-Fi.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi(NetworkInfo.State.CONNECTED));
        // The server at serverUrl answers with the config kept for the app's package name.
        AppHost.launch(AppHost.serverUrl());

        // A config arrived and was parsed, filling the ad type and the interstitial placement.
        assertTrue(Splash_screen.res_ads);
        assertEquals("facebook", Splash_screen.adsModel.getAdtype());
        assertEquals("fb-interstitial-placement", Splash_screen.adsModel.getFbInterstitial());
    }

    @Test
    public void noConnectionShowsAlertWhoseTryAgainChecksAgain() throws Exception {
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.DISCONNECTED));
        // With both mobile and Wi-Fi disconnected, the screen shows an alert instead of fetching.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi(NetworkInfo.State.DISCONNECTED));
        AppHost.start(AppHost.serverUrl());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Alert", shadowOf(alert).getTitle());
        // No fetch has happened yet, so adsModel stays null.
        assertNull(Splash_screen.adsModel);

        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi(NetworkInfo.State.CONNECTED));
        AppHost.click(alert, AlertDialog.BUTTON_NEUTRAL);
        // The neutral button checks the connection again. Wi-Fi is now up, so this waits until the
        // retried fetch fills adsModel.
        AppHost.idleUntil(() -> Splash_screen.adsModel != null);
    }

    @Test
    public void startButtonOpensSettingsAndWithNoNetworkAsksToRetry() throws Exception {
        Activity splash = AppHost.launch(AppHost.serverUrl());
        // The start button looks at the active network, so clearing it alone is enough to block
        // the start.
        connectivity.setActiveNetworkInfo(null);
        splash.findViewById(R.id.start_btn).performClick();
        // Nothing starts while there is no network.
        assertNull(shadowOf(splash).getNextStartedActivity());
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Retry", retry.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        connectivity.setActiveNetworkInfo(wifi(NetworkInfo.State.CONNECTED));
        AppHost.click(retry, AlertDialog.BUTTON_POSITIVE);
        assertEquals(ScreenLockSettingActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Once the connection is back, Retry opens the settings screen and closes the splash
        // screen.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void privacyPolicyOpensTheTcLink() throws Exception {
        Activity splash = AppHost.launch(AppHost.serverUrl());
        splash.findViewById(R.id.privacy_policy).performClick();

        Intent view = shadowOf(splash).getNextStartedActivity();
        // The privacy link opens in a viewer through an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/privacy-policy", view.getDataString());
    }

    @Test
    public void withNoConfigTheStartButtonStillOpensSettings() throws Exception {
        // A failed call: nothing listens at that address.
        int freePort;
        try (ServerSocket socket = new ServerSocket(0)) {
            // Port 0 lets the system pick a free port. The socket closes at the end of the block,
            // so that port is left with no listener.
            freePort = socket.getLocalPort();
        }
        AppHost.launch("http://127.0.0.1:" + freePort + "/");
        assertFalse(Splash_screen.res_ads);
        // The failed call leaves res_ads false and shows a toast.
        assertNotNull(ShadowToast.getTextOfLatestToast());

        // A server that holds no config for this package.
        File data = File.createTempFile("ads-config", ".json");
        // The file holds a config only for another package, so the server answers this app with
        // 404.
        Files.writeString(data.toPath(), "{\"com.other.app\": {\"adtype\": \"admob\"}}");
        AdConfigServer other = new AdConfigServer(data.getPath());
        try {
            Activity splash = AppHost.launch(other.url());
            assertFalse(Splash_screen.res_ads);
            assertNull(Splash_screen.adsModel);
            // Even with no config, the start button still opens settings.
            AppHost.openSettings(splash);
        } finally {
            // Stopping in finally frees the server's port even when an assertion fails.
            other.stop();
        }
    }
}
