// Stand-in for Firebase ML's downloadable translation model (not served): names one language.
package com.google.firebase.ml.naturallanguage.translate;

public class FirebaseTranslateRemoteModel {

    private final int language;

    private FirebaseTranslateRemoteModel(int language) {
        this.language = language;
    }

    /**
     * The model's language code, for example "en".
     */
    public String getLanguageCode() {
        return FirebaseTranslateLanguage.languageCodeForLanguage(language);
    }

    public static class Builder {

        private final int language;

        public Builder(int language) {
            this.language = language;
        }

        public FirebaseTranslateRemoteModel build() {
            return new FirebaseTranslateRemoteModel(language);
        }
    }
}
