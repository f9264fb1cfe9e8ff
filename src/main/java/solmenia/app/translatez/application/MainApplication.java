/*
 * Holds process-wide state for the app: one JSON preferences tree loaded from a file in the app's
 * files directory, the two analytics loggers, the translation manager, and fields that screens
 * share, such as a bitmap and text recognition results. onCreate sets the static instance, and
 * every static helper here reaches the tree and loggers through it, so none of them work before
 * onCreate has run. Preferences are read once at start and changed in memory through
 * putPreference, setDatePreference and getRemoteConfig; savePreferences writes the whole tree back
 * to the file. Startup also configures the default Realm database and several SDKs. It registers a
 * process lifecycle observer that flags when the app moves to the background.
 */
package solmenia.app.translatez.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import androidx.multidex.MultiDex;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.vision.text.TextBlock;
import com.google.api.services.vision.v1.model.BatchAnnotateImagesResponse;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kobakei.ratethisapp.RateThisApp;

import solmenia.app.translatez.helper.TranslationManager;
import solmenia.app.translatez.utils.AppInitializer;
import solmenia.app.translatez.utils.AppRealmMigration;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

public class MainApplication extends Application implements LifecycleObserver {

    /**
     * Set in onCreate and null before then, so getInstance, getPreferences and the path helpers
     * throw NullPointerException if called earlier.
     */
    private static MainApplication instance;
    private static AppEventsLogger appEventsLogger;
    private static FirebaseAnalytics firebaseAnalytics;
    public int pendingCount = 0;
    public boolean inBackground = false;
    public Bitmap bitmap;
    public TranslationManager translationManager;
    /**
     * The whole preference store as one JSON tree. onCreate replaces it with an empty object when
     * the file is missing or is not valid JSON.
     */
    JSONObject preferences = null;

    public BatchAnnotateImagesResponse visionResponse = null;
    public List<TextBlock> textBlocks = null;

    /**
     * Returns the nested object under KEY_APP_REMOTE_CONFIG. When the key is absent or holds
     * something other than an object, getJSONObject throws and a new empty object is stored under
     * that key, replacing any old value. Later calls then return that same instance, so edits to
     * it land in the preference tree, which stays in memory until savePreferences.
     */
    public static JSONObject getRemoteConfig() {
        JSONObject configs;
        try {
            configs = getPreferences().getJSONObject("KEY_APP_REMOTE_CONFIG");
        } catch (Exception e) {
            configs = new JSONObject();

            try {
                getPreferences().put("KEY_APP_REMOTE_CONFIG", configs);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return configs;
    }

    public static MainApplication getInstance() {
        return instance;
    }

    public static MainApplication getApplicationInstance() {
        return instance;
    }

    public static JSONObject getPreferences() {
        return getInstance().preferences;
    }

    /**
     * Realm.init must run before the configuration is built and set as default. Any change to the
     * Realm model classes needs schemaVersion raised and AppRealmMigration extended to match.
     */
    private void initRealm() {
        Realm.init(this);

        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        builder.name("ztranslate.realm");
        builder.schemaVersion(5L);
        builder.migration(new AppRealmMigration());
        Realm.setDefaultConfiguration(builder.build());
    }

    /**
     * Serialises the whole tree and overwrites the file in one write. Errors are logged at debug
     * level and swallowed, so callers get no signal that the write failed.
     */
    public static void savePreferences() {
        try {
            FileUtils.writeStringToFile(
                    new File(getInstance().getPreferencesFilePath()),
                    getPreferences().toString()
            );
        } catch (Exception e) {
            if (e.getMessage() != null) {
                Log.d("", e.getMessage());
            }
        }
    }

    public String getPreferencesFilePath() {
        return getFilesDir().getAbsolutePath() + "/preferences.json";
    }


    /**
     * MultiDex.install has to run here, before onCreate, so that classes in secondary dex files
     * can load on platforms without native multidex support.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            MultiDex.install(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any SDK or manager setup, so static helpers that go through getInstance
        // work from this point on.
        instance = this;
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        appEventsLogger = AppEventsLogger.newLogger(this);
        try {
            // Any read or parse failure, including a missing file on first run, falls back to an
            // empty tree.
            preferences = new JSONObject(FileUtils.readFileToString(new File(getPreferencesFilePath()), Charset.forName("UTF-8")));
        } catch (Exception e) {
            preferences = new JSONObject();
        }

        translationManager = TranslationManager.getInstance();
        initRealm();
        AudienceNetworkAds.initialize(this);
        RateThisApp.onCreate(this);
        AppInitializer.init(this);
        // The listener is an inner class so it can write this instance's inBackground field.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleListener());
    }

    /**
     * Android does not call onTerminate on production devices, so this close cannot be relied on
     * to run.
     */
    @Override
    public void onTerminate() {
        Realm.getDefaultInstance().close();
        super.onTerminate();
    }

    /**
     * Parses a string written by setDatePreference with the same pattern, in the device's default
     * time zone. It returns null when the key is missing or the text does not match the pattern.
     */
    public static Date getDatePreference(String key) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = getPreferences().getString(key);
            return formatter.parse(date);
        } catch (Exception e) {
            return null;
        }
    }

    private static void logAppEvent(String key) {
        appEventsLogger.logEvent(key);
    }

    /**
     * Stores the formatted date in memory only. It returns false when formatting or put throws,
     * for example for a null date or a null key.
     */
    public static boolean setDatePreference(Date date, String key) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            getPreferences().put(key, formatter.format(date));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The path is built from the id alone, with no extension. The file is neither created nor
     * checked here.
     */
    public static String getPopupImagePath(String popupId) {
        return getInstance().getFilesDir().getAbsolutePath() + "/popup_image_" + popupId;
    }

    /**
     * Event names get the zzz_ prefix, so the key admob_loaded arrives in Firebase as
     * zzz_admob_loaded, with the float sent as the standard VALUE parameter.
     */
    private static void logFirebaseEvent(String key, float value) {
        try {
            Bundle bundle = new Bundle();
            bundle.putFloat(FirebaseAnalytics.Param.VALUE, value);
            firebaseAnalytics.logEvent(
                    "zzz_" + key,
                    bundle
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not found, and that is the
     * only path to false.
     */
    public static boolean isPackageInstalled(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Changes only the in-memory tree; savePreferences persists it. With Android's JSONObject, a
     * null value removes the key, and a NaN or infinite number throws, which is caught and
     * printed.
     */
    public static void putPreference(String key, Object value) {
        try {
            getPreferences().put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same key to both loggers: to Firebase with the prefix and the value, and to the
     * Facebook logger as the bare key with no value.
     */
    public static void logValue(String key, float value) {
        logFirebaseEvent(key, value);
        logAppEvent(key);
    }

    /**
     * Only ON_STOP is observed, so this listener sets inBackground to true; MainActivity.onResume
     * sets it back to false once it has read it.
     */
    public class AppLifecycleListener implements LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onMoveToBackground() {
            inBackground = true;
        }
    }
}
