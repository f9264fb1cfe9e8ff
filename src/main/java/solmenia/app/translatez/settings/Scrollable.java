package solmenia.app.translatez.settings;

/**
 * Callback to move the implementer's scroll position to the start.
 */
public interface Scrollable {
    void scrollToTop();
}
