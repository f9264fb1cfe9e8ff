package solmenia.app.translatez.settings;

/**
 * Callback run after each draw of a photo overlay.
 */
public interface Dismissable {
    void onOverlayDrawn();
}
