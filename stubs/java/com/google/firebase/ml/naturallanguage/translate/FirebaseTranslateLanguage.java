// Stand-in for Firebase ML's list of on-device translation languages (not served).
package com.google.firebase.ml.naturallanguage.translate;

import java.util.Arrays;
import java.util.List;

public class FirebaseTranslateLanguage {

    /** Language codes with an offline model; a language's number is its index here. */
    private static final List<String> CODES = Arrays.asList(
            "af", "ar", "be", "bg", "bn", "ca", "cs", "cy", "da", "de", "el", "en", "eo", "es",
            "et", "fa", "fi", "fr", "ga", "gl", "gu", "he", "hi", "hr", "ht", "hu", "id", "is",
            "it", "ja", "ka", "kn", "ko", "lt", "lv", "mk", "mr", "ms", "mt", "nl", "no", "pl",
            "pt", "ro", "ru", "sk", "sl", "sq", "sv", "sw", "ta", "te", "th", "tl", "tr", "uk",
            "ur", "vi", "zh");

    private FirebaseTranslateLanguage() {}

    /**
     * Returns null for a code without an offline model.
     */
    public static Integer languageForLanguageCode(String code) {
        int language = CODES.indexOf(code);
        return language < 0 ? null : language;
    }

    static String languageCodeForLanguage(int language) {
        return CODES.get(language);
    }
}
