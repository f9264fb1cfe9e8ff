// Stand-in for the RateThisApp library (not served): counts the app's launches in its own
// preferences.
package com.kobakei.ratethisapp;

import android.content.Context;
import android.content.SharedPreferences;

public class RateThisApp {

    private static final String PREFS = "RateThisApp";
    private static final String KEY_LAUNCH_COUNT = "launch_count";

    private RateThisApp() {}

    /**
     * Records one launch; called once per process start.
     */
    public static void onCreate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt(KEY_LAUNCH_COUNT, prefs.getInt(KEY_LAUNCH_COUNT, 0) + 1).apply();
    }
}
