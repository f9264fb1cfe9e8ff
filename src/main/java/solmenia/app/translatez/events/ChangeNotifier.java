package solmenia.app.translatez.events;

import solmenia.app.translatez.settings.Scrollable;

import java.util.ArrayList;

/**
 * Process-wide singleton that tells every registered Scrollable that the offline models changed.
 * Listeners are held strongly, so each one must remove itself or it stays reachable.
 */
public class ChangeNotifier {

    private static ChangeNotifier instance = null;
    private ArrayList<Scrollable> listeners = new ArrayList<Scrollable>();

    private ChangeNotifier() { }
    public static synchronized ChangeNotifier getInstance() {
        if (instance == null) {
            instance = new ChangeNotifier();
        }
        return instance;
    }

    /**
     * Duplicates are ignored, so a listener is called at most once per dispatch however often it
     * is added.
     */
    public void addListener(Scrollable listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(Scrollable listener) {
        if (listeners.contains(listener))
            listeners.remove(listener);
    }

    public void notifyListeners() {
        dispatchUpdate();
    }


    public void dispatchUpdate() {
        // The list is iterated directly, so a listener that adds or removes itself inside
        // refreshOfflineModels throws ConcurrentModificationException.
        for (Scrollable listener: listeners) {
            listener.refreshOfflineModels();
        }
    }
}
