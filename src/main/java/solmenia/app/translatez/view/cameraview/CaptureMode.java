package solmenia.app.translatez.view.cameraview;

/**
 * Camera capture modes.
 */
public enum CaptureMode implements IntValued {

    /**
     * Constant for the capture picture mode.
     */
    PICTURE(0),

    /**
     * Constant for the capture video mode.
     */
    VIDEO(1);

    /**
     * PICTURE, not VIDEO, is the default.
     */
    static final CaptureMode DEFAULT = PICTURE;

    private int value;

    CaptureMode(int value) {
        this.value = value;
    }

    int getValue() {
        return value;
    }

    /**
     * Returns null for ints without a mode, e.g. 2; callers must handle it.
     */
    static CaptureMode fromValue(int value) {
        for (CaptureMode mode : CaptureMode.values()) {
            if (mode.getValue() == value) {
                return mode;
            }
        }
        return null;
    }
}
