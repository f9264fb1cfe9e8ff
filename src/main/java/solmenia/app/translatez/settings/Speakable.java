package solmenia.app.translatez.settings;

/**
 * What the history and starred lists ask of the screen that hosts them; setHasItems tells which
 * list by isHistory.
 */
public interface Speakable {
    void openTranslation(String translationId, boolean fromHistory);
    void setHasItems(boolean hasItems, boolean isHistory);
    void refreshMenu();
}
