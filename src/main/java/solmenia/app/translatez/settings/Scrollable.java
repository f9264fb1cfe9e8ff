package solmenia.app.translatez.settings;

/**
 * Callback telling the implementer that the downloaded offline models changed.
 */
public interface Scrollable {
    void refreshOfflineModels();
}
