package solmenia.app.translatez.settings;

import solmenia.app.translatez.model.LanguageSide;
import solmenia.app.translatez.translation.Phrase;

/**
 * View contract for showing translation results, loading and errors.
 */
public interface TranslationView {
    void showEntry(Phrase phrase, boolean shouldExpand);
    void showText(String text);
    void showStyle(String text, LanguageSide side);
    void showPhrase(String text, Phrase phrase);
    void setLoading(boolean isLoading);
    void showError(String message);
    /**
     * animate chooses whether the enable or disable change is animated.
     */
    void setControlsEnabled(boolean isEnabled, boolean animate);
    void hideKeyboard();
    void clearInput();
}
