/*
 * Callbacks for showing a TextSelection and for reporting a pressed phrase with its original and
 * translated text.
 */
package solmenia.app.translatez.settings;

import solmenia.app.translatez.translation.TextSelection;

public interface SelectionListener {
    void showSelection(TextSelection sel);
    void onPhrasePressed(String original, String translated, boolean hit);
}
