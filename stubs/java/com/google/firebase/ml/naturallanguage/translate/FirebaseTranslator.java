// Stand-in for Firebase ML's on-device translator (not served): needs both language models
// downloaded, then translates word by word with the shared word table.
package com.google.firebase.ml.naturallanguage.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.common.modeldownload.FirebaseModelManager;

import java.util.HashSet;
import java.util.Set;

import standin.WordTable;

public class FirebaseTranslator {

    private final FirebaseTranslatorOptions options;

    public FirebaseTranslator(FirebaseTranslatorOptions options) {
        this.options = options;
    }

    public Task<String> translate(String text) {
        String from = FirebaseTranslateLanguage.languageCodeForLanguage(options.sourceLanguage);
        String to = FirebaseTranslateLanguage.languageCodeForLanguage(options.targetLanguage);
        Set<String> downloaded = new HashSet<>();
        for (FirebaseTranslateRemoteModel model : FirebaseModelManager.getInstance()
                .getDownloadedModels(FirebaseTranslateRemoteModel.class).getResult()) {
            downloaded.add(model.getLanguageCode());
        }
        for (String code : new String[]{from, to}) {
            if (!downloaded.contains(code)) {
                return Tasks.forException(new IllegalStateException("The model for " + code + " is not downloaded"));
            }
        }
        return Tasks.forResult(WordTable.get().translate(text, from, to));
    }
}
