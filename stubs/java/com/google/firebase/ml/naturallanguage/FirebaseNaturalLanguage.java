// Stand-in for Firebase ML natural language (on-device translation is not served): hands out
// translators that translate with the shared word table.
package com.google.firebase.ml.naturallanguage;

import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslator;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslatorOptions;

public class FirebaseNaturalLanguage {

    private static FirebaseNaturalLanguage instance;

    private FirebaseNaturalLanguage() {}

    public static synchronized FirebaseNaturalLanguage getInstance() {
        if (instance == null) {
            instance = new FirebaseNaturalLanguage();
        }
        return instance;
    }

    public FirebaseTranslator getTranslator(FirebaseTranslatorOptions options) {
        return new FirebaseTranslator(options);
    }
}
