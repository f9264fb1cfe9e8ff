package solmenia.app.translatez.settings;

/**
 * Callback asking the implementer to close itself.
 */
public interface Dismissable {
    void dismiss();
}
