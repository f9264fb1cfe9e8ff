package solmenia.app.translatez.settings;

import solmenia.app.translatez.model.LanguageSide;
import solmenia.app.translatez.translation.Phrase;

/**
 * What the translation tabs ask of the screen that hosts them.
 */
public interface TranslationView {
    void startSpeechInput(Phrase language, boolean isToSide);
    void openDetection(String detectionId);
    void chooseLanguage(String languageId, LanguageSide side);
    void speak(String text, Phrase language);
    void placePagerUnderToolbar(boolean underToolbar);
    void share(String text);
    /**
     * isStarred chooses a filled or an empty star.
     */
    void showStarItem(boolean isVisible, boolean isStarred);
    void openUpgrade();
    void takePhoto();
}
