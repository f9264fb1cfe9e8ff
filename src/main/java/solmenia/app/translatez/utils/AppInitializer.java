package solmenia.app.translatez.utils;

import android.content.Context;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;

import solmenia.app.translatez.helper.SettingsStore;
import solmenia.app.translatez.helper.TranslationRepository;
import solmenia.app.translatez.model.LanguageSide;
import solmenia.app.translatez.translation.Phrase;
import solmenia.app.translatez.translation.WordMeaning;

/**
 * First-run setup: fills the language table from assets/languages.json, once.
 */
public class AppInitializer {

    /**
     * Each language is stored as a Phrase: name in sourceText, key in targetText, text direction
     * in transliteration, speech code in partOfSpeech, type in frequency, flag code in example and
     * the offline flag in starred. Detection ("auto") starts as the recent source language.
     */
    public static void init(Context context) {
        if (SettingsStore.isLanguagesCreated())
            return;

        try (InputStream inputStream = context.getAssets().open("languages.json")) {
            JSONArray array = new JSONArray(IOUtils.toString(inputStream, "UTF-8"));
            ArrayList<Phrase> languages = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Phrase language = new Phrase(item.getString("name"), item.getString("key"),
                        item.getString("direction"), item.getString("speech"), item.getInt("type"),
                        item.getString("flag"), item.getBoolean("offline"));
                language.setUid(item.getString("id"));
                languages.add(language);
            }
            TranslationRepository.getInstance().saveLanguages(languages);
            TranslationRepository.getInstance().saveRecentLanguage(new WordMeaning("auto", LanguageSide.FROM.toString()));
            SettingsStore.setLanguagesCreated(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
