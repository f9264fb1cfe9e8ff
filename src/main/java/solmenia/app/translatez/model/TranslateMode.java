package solmenia.app.translatez.model;

/**
 * What a language can be used for, stored as the language's type: a translation target only,
 * a detected source only, or both.
 */
public enum TranslateMode {
    Translate(0),
    Detect(1),
    Both(2);

    private final int value;

    TranslateMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
