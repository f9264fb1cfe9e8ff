package solmenia.app.translatez.model;

/**
 * How a translation's source text was entered.
 */
public enum InputType {
    text,
    voice
}
