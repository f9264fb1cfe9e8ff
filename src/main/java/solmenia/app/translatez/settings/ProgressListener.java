/*
 * Single callback that asks the implementer to show or hide a progress indicator.
 */
package solmenia.app.translatez.settings;

public interface ProgressListener {
    void setProgressVisible(boolean isVisible);
}
