/*
 * Keeps one process-wide list of DataChangeListener objects and calls notifyDataChanged on each,
 * in registration order, whenever notifyListeners or dispatchUpdate runs. Listeners are held
 * strongly until removeListener is called.
 */
package solmenia.app.translatez.events;

import solmenia.app.translatez.settings.DataChangeListener;

import java.util.ArrayList;

public class EventNotifier {

    private static EventNotifier instance = null;
    private ArrayList<DataChangeListener> listeners = new ArrayList<DataChangeListener>();

    private EventNotifier() { }
    /**
     * Synchronized so that two threads making the first call at the same time still get one shared
     * instance.
     */
    public static synchronized EventNotifier getInstance() {
        if (instance == null) {
            instance = new EventNotifier();
        }
        return instance;
    }

    public void addListener(DataChangeListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(DataChangeListener listener) {
        if (listeners.contains(listener))
            listeners.remove(listener);
    }

    public void notifyListeners() {
        // Iterates the live list, so a listener that registers or unregisters during its callback
        // can throw ConcurrentModificationException.
        for (DataChangeListener listener: listeners) {
            listener.notifyDataChanged();
        }
    }


    public void dispatchUpdate() {
        notifyListeners();
    }
}
