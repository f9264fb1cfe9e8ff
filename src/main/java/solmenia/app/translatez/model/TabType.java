package solmenia.app.translatez.model;

/**
 * The main screen's input tabs; the value is the tab's index in the pager.
 */
public enum TabType {
    Text(0),
    Voice(1);

    private final int value;

    TabType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
