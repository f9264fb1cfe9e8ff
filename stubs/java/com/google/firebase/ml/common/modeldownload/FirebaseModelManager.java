// Stand-in for Firebase ML's model manager (on-device translation is not served): downloads are
// recorded in memory; a model counts as downloaded once its download task has succeeded.
package com.google.firebase.ml.common.modeldownload;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateLanguage;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateRemoteModel;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class FirebaseModelManager {

    private static FirebaseModelManager instance;

    /** Downloaded models by language code. Touched on the main thread only. */
    private final Map<String, FirebaseTranslateRemoteModel> downloaded = new LinkedHashMap<>();

    /** English ships with the library, so its model is on the device from the start. */
    private FirebaseModelManager() {
        downloaded.put("en", new FirebaseTranslateRemoteModel.Builder(FirebaseTranslateLanguage.languageForLanguageCode("en")).build());
    }

    public static synchronized FirebaseModelManager getInstance() {
        if (instance == null) {
            instance = new FirebaseModelManager();
        }
        return instance;
    }

    public <T> Task<Set<T>> getDownloadedModels(Class<T> type) {
        Set<T> models = new HashSet<>();
        for (FirebaseTranslateRemoteModel model : downloaded.values()) {
            if (type.isInstance(model)) {
                models.add(type.cast(model));
            }
        }
        return Tasks.forResult(models);
    }

    /**
     * Completes on the main looper like a real download would. Nothing is fetched over the network,
     * so the conditions (Wi-Fi) have nothing to wait for and are only logged.
     */
    public Task<Void> download(final FirebaseTranslateRemoteModel model, FirebaseModelDownloadConditions conditions) {
        Log.d("FirebaseModelManager", "download " + model.getLanguageCode() + (conditions.wifiRequired ? " (Wi-Fi)" : ""));
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                downloaded.put(model.getLanguageCode(), model);
                source.setResult(null);
            }
        });
        return source.getTask();
    }

    public Task<Void> deleteDownloadedModel(FirebaseTranslateRemoteModel model) {
        downloaded.remove(model.getLanguageCode());
        return Tasks.forResult(null);
    }
}
