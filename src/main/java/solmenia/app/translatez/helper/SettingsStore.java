/*
 * A thin static wrapper over the default SharedPreferences for a few flags and one integer, each
 * under its own key. Reads return a default when the key was never written: false for the flags, 1
 * for the history tab. Every write uses apply(), which updates memory at once and writes to disk
 * asynchronously.
 */
package solmenia.app.translatez.helper;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import solmenia.app.translatez.application.MainApplication;

public class SettingsStore {

    private static SharedPreferences preferences;

    /**
     * Created lazily from the application instance, so the first call must come after
     * MainApplication.onCreate has set it. The method is synchronized so that concurrent first
     * calls share one instance.
     */
    private static synchronized SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());
        }
        return preferences;
    }

    public static void setLanguagesCreated(boolean created) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("created_languages", created);
        editor.apply();
    }

    public static void setPremiumUpdated(boolean updated) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("updated_premium", updated);
        editor.apply();
    }

    public static boolean isLanguagesCreated() {
        return getPreferences().getBoolean("created_languages", false);
    }

    public static boolean isRecentLanguageUpdated() {
        return getPreferences().getBoolean("updated_recent_language", false);
    }

    public static boolean isPremiumUpdated() {
        return getPreferences().getBoolean("updated_premium", false);
    }

    /**
     * Always writes true; no method here clears this flag.
     */
    public static void setRecentLanguageUpdated() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("updated_recent_language", true);
        editor.apply();
    }

    public static void setSelectedTab(int tabIndex) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt("history_tab_selected", tabIndex);
        editor.apply();
    }

    public static void setQuickOpenApp(boolean quick) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("quick_open_app", quick);
        editor.apply();
    }

    public static int getSelectedTab() {
        return getPreferences().getInt("history_tab_selected", 1);
    }

    public static boolean isQuickOpenApp() {
        return getPreferences().getBoolean("quick_open_app", false);
    }

}
