package solmenia.app.translatez.view.cameraview;

/**
 * Flash modes.
 */
public enum FlashMode implements IntValued {

    /**
     * Constant for the off flash mode.
     */
    OFF(0),

    /**
     * Constant for the on flash mode.
     */
    ON(1);

    /**
     * ON, not OFF, is the default.
     */
    static final FlashMode DEFAULT = ON;

    private int value;

    FlashMode(int value) {
        this.value = value;
    }

    int getValue() {
        return value;
    }

    /**
     * Returns null for ints without a mode, e.g. 2; callers must handle it.
     */
    static FlashMode fromValue(int value) {
        for (FlashMode mode : FlashMode.values()) {
            if (mode.getValue() == value) {
                return mode;
            }
        }
        return null;
    }
}
