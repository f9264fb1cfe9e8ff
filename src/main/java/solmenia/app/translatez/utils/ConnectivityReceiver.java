/*
 * Reports connectivity through the application instance, so callers need no Context.
 */
package solmenia.app.translatez.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import solmenia.app.translatez.application.MainApplication;

/**
 * Tells whether the device has a network connection.
 */
public class ConnectivityReceiver {

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) MainApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null with no default network, which counts as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
