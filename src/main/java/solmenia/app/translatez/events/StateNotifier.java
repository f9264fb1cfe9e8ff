/*
 * Holds one process-wide flag for whether progress should be shown, and pushes it to every
 * registered ProgressListener each time setEnabled runs. The flag starts false. A listener added
 * later receives nothing until the next setEnabled or notifyListeners call.
 */
package solmenia.app.translatez.events;

import solmenia.app.translatez.settings.ProgressListener;

import java.util.ArrayList;

public class StateNotifier {

    private static StateNotifier instance = null;
    private boolean enabled = false;
    private ArrayList<ProgressListener> listeners = new ArrayList<ProgressListener>();

    private StateNotifier() { }
    public static synchronized StateNotifier getInstance() {
        if (instance == null) {
            instance = new StateNotifier();
        }
        return instance;
    }

    public void addListener(ProgressListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void notifyListeners() {
        for (ProgressListener listener: listeners) {
            // Each listener gets the same current flag value, in registration order.
            listener.setProgressVisible(enabled);
        }
    }

    public void removeListener(ProgressListener listener) {
        if (listeners.contains(listener))
            listeners.remove(listener);
    }


    /**
     * The value is sent even when it has not changed, so every listener is told again each time.
     */
    public void setEnabled(boolean value) {
        enabled = value;
        notifyListeners();
    }
}
