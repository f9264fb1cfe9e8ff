/*
 * Single callback through which the implementer is told that its data has changed.
 */
package solmenia.app.translatez.settings;

public interface DataChangeListener {
    void notifyDataChanged();
}
