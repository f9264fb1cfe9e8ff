package solmenia.app.translatez.model;

/**
 * Which side of a translation a language stands on; DETECT is the source side while the source
 * language is detected.
 */
public enum LanguageSide {
    FROM,
    TO,
    DETECT
}
