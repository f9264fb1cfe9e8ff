package solmenia.app.translatez.network;

import okhttp3.OkHttpClient;

/**
 * The okhttp client shared by the online requests, so that they can be cancelled together.
 */
public class ApiClient {

    private static OkHttpClient client;

    /** Creates the shared client on first use and returns it. */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** Cancels every queued and running request; their callbacks are not called. */
    public static void cancelAll() {
        getClient().dispatcher().cancelAll();
    }
}
