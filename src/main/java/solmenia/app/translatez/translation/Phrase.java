/*
 * Realm object whose Java fields are stored under other column names (uid as id, sourceText as
 * name, targetText as key, frequency as type, starred as offline). Both constructors give it a
 * fresh random UUID, and isDownloaded checks targetText against TranslationManager's set of
 * downloaded languages.
 */
package solmenia.app.translatez.translation;

import solmenia.app.translatez.helper.TranslationManager;

import io.realm.RealmObject;
import io.realm.annotations.RealmField;
import lombok.Getter;
import lombok.Setter;

import java.util.UUID;

public class Phrase extends RealmObject {
    @Getter @Setter @RealmField(name = "id")
    private String uid;
    @Getter @RealmField(name = "name")
    private String sourceText;
    @Getter @RealmField(name = "key")
    private String targetText;
    @Getter
    private String transliteration;
    @Getter
    private String partOfSpeech;
    /**
     * Lombok generates no getter for this field, so it is only reachable inside the class.
     */
    @RealmField(name = "type")
    private int frequency;
    @Getter
    private String example;
    @Getter @RealmField(name = "offline")
    private boolean starred;

    public Phrase() {
        this.uid = UUID.randomUUID().toString();
    }

    public Phrase(String sourceText, String targetText, String transliteration, String partOfSpeech, int frequency, String example, boolean starred) {
        this.uid = UUID.randomUUID().toString();

        this.sourceText = sourceText;
        this.targetText = targetText;
        this.transliteration = transliteration;
        this.partOfSpeech = partOfSpeech;
        this.frequency = frequency;
        this.example = example;
        this.starred = starred;
    }

    /**
     * Not stored: whether this language's offline model is downloaded, looked up like
     * LanguageAdapter does, by the key before any hyphen.
     */
    public boolean isDownloaded() {
        // The split keeps the part before the first hyphen, so a targetText of pt-BR is looked up
        // as pt, and one with no hyphen is looked up whole.
        return TranslationManager.getInstance().downloadedLanguages.contains(targetText.split("-")[0]);
    }
}
