/*
 * Tracks on-device translation models through Firebase ML Kit and runs translations with them.
 * When the singleton is first created, it fills downloadedLanguages asynchronously from the models
 * already on the device. After that it keeps downloadedLanguages and pendingLanguages in step as
 * downloads and deletions finish, and notifies ChangeNotifier listeners after each one. Languages
 * are passed as language-code strings and converted to ML Kit's integer ids. The download and
 * delete methods ignore codes the library does not recognise. translateText returns its result
 * through TranslationCallback.
 */
package solmenia.app.translatez.helper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.ml.common.modeldownload.FirebaseModelDownloadConditions;
import com.google.firebase.ml.common.modeldownload.FirebaseModelManager;
import com.google.firebase.ml.naturallanguage.FirebaseNaturalLanguage;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateLanguage;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateRemoteModel;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslator;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslatorOptions;

import solmenia.app.translatez.events.ChangeNotifier;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class TranslationManager {

    private FirebaseModelManager modelManager;
    private static TranslationManager instance;
    /**
     * Codes whose download has started and not yet finished. Task listeners added without an
     * executor run on the main thread, so both public collections are changed there. Being a set,
     * a language started twice leaves one entry, which is removed by whichever task ends first.
     */
    public Set<String> pendingLanguages = new HashSet<>();

    /**
     * A list, so a code can appear twice, for example when the startup scan and a finished
     * download both add it. remove() drops only the first occurrence.
     */
    public ArrayList<String> downloadedLanguages = new ArrayList<>();

    public interface TranslationCallback {
        void onSuccess(String translation);
        void onError(Exception e);
    }

    private TranslationManager() {
        modelManager = FirebaseModelManager.getInstance();
        loadDownloadedModels();
    }

    /**
     * Adds codes when the query succeeds, without clearing the list first and without notifying
     * listeners. A failed query leaves the list as it was.
     */
    private void loadDownloadedModels() {
        Task<Set<FirebaseTranslateRemoteModel>> listDownloadedModels = modelManager.getDownloadedModels(FirebaseTranslateRemoteModel.class);
        listDownloadedModels.addOnSuccessListener(new OnSuccessListener<Set<FirebaseTranslateRemoteModel>>() {
            @Override
            public void onSuccess(Set<FirebaseTranslateRemoteModel> translateRemoteModels) {
                for (FirebaseTranslateRemoteModel model : translateRemoteModels) {
                    downloadedLanguages.add(model.getLanguageCode());
                }
            }
        });
        listDownloadedModels.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    public static synchronized TranslationManager getInstance() {
        if (instance == null) {
            instance = new TranslationManager();
        }
        return instance;
    }

    /**
     * languageForLanguageCode returns a boxed Integer that is null for unknown codes, so the empty
     * first branch turns an unknown code into a silent no-op. A known code is added to
     * pendingLanguages before the download starts. Success moves it to downloadedLanguages;
     * failure only drops it from pendingLanguages. Listeners are notified in both cases. The
     * default conditions put no network restriction on the download.
     */
    public void downloadModel(final String language) {
        if (!(FirebaseTranslateLanguage.languageForLanguageCode(language) != null)) {
        } else {
            // Looked up a second time; the check above guarantees it is not null here.
            int sourceLangCode = FirebaseTranslateLanguage.languageForLanguageCode(language);
            FirebaseModelDownloadConditions conditions = new FirebaseModelDownloadConditions.Builder()
                    .build();
            FirebaseTranslateRemoteModel model =
                    new FirebaseTranslateRemoteModel.Builder(sourceLangCode)
                            .build();
            pendingLanguages.add(language);
            Task<Void> downloadTask = modelManager.download(model, conditions);
            downloadTask.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    downloadedLanguages.add(language);
                    pendingLanguages.remove(language);
                    ChangeNotifier.getInstance().notifyListeners();
                }
            });
            downloadTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    pendingLanguages.remove(language);
                    ChangeNotifier.getInstance().notifyListeners();
                }
            });
        }
    }

    /**
     * Same flow as downloadModel, except that requireWifi makes ML Kit hold the download until the
     * device is on Wi-Fi. Until then, the code stays in pendingLanguages.
     */
    public void downloadModelWifiOnly(final String language) {
        if (!(FirebaseTranslateLanguage.languageForLanguageCode(language) != null)) {
        } else {
            int sourceLangCode = FirebaseTranslateLanguage.languageForLanguageCode(language);
            FirebaseModelDownloadConditions.Builder conditionsBuilder =
                    new FirebaseModelDownloadConditions.Builder();
            conditionsBuilder.requireWifi();
            FirebaseModelDownloadConditions conditions = conditionsBuilder.build();
            FirebaseTranslateRemoteModel model =
                    new FirebaseTranslateRemoteModel.Builder(sourceLangCode)
                            .build();
            pendingLanguages.add(language);
            Task<Void> downloadTask = modelManager.download(model, conditions);
            downloadTask.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    downloadedLanguages.add(language);
                    pendingLanguages.remove(language);
                    ChangeNotifier.getInstance().notifyListeners();
                }
            });
            downloadTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    pendingLanguages.remove(language);
                    ChangeNotifier.getInstance().notifyListeners();
                }
            });
        }
    }

    /**
     * Uses a completion listener, so the code leaves both collections and listeners are notified
     * whether the delete succeeded or failed. Unknown codes are ignored, as in the download
     * methods.
     */
    public void deleteModel(String language) {
        if (!(FirebaseTranslateLanguage.languageForLanguageCode(language) != null)) {
        } else {
            int sourceLangCode = FirebaseTranslateLanguage.languageForLanguageCode(language);
            FirebaseTranslateRemoteModel model =
                    new FirebaseTranslateRemoteModel.Builder(sourceLangCode)
                            .build();
            modelManager.deleteDownloadedModel(model).addOnCompleteListener(
                    new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            downloadedLanguages.remove(language);
                            pendingLanguages.remove(language);
                            ChangeNotifier.getInstance().notifyListeners();
                        }
                    });
        }
    }

    /**
     * Unlike the other methods, there is no check for unknown codes: an unknown source or target
     * makes languageForLanguageCode return null, and unboxing it throws NullPointerException on
     * the calling thread before any callback runs. Otherwise callback must be non-null and gets
     * exactly one of onSuccess or onError, because the task completes only once.
     */
    public void translateText(String text, String sourceLanguage, String targetLanguage, final TranslationCallback callback) {
        int sourceLangCode = FirebaseTranslateLanguage.languageForLanguageCode(sourceLanguage);
        int targetLangCode = FirebaseTranslateLanguage.languageForLanguageCode(targetLanguage);

        FirebaseTranslatorOptions.Builder builder = new FirebaseTranslatorOptions.Builder();
        builder.setSourceLanguage(sourceLangCode);
        builder.setTargetLanguage(targetLangCode);
        FirebaseTranslatorOptions options = builder.build();

        FirebaseTranslator translator =
                FirebaseNaturalLanguage.getInstance().getTranslator(options);

        Task<String> translateTask = translator.translate(text);
        translateTask.addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String s) {
                callback.onSuccess(s);
            }
        });
        translateTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                callback.onError(e);
            }
        });
    }

}
