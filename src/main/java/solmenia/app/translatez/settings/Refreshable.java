/*
 * Single no-argument callback that asks the implementer to refresh itself.
 */
package solmenia.app.translatez.settings;

public interface Refreshable {
    void refresh();
}
