/*
 * Realm object with the same fields, column names and constructor defaults as PhraseExchange:
 * source and target text, the Phrase on each side, a note stored as typeTranslate, a creation time
 * and an unstored done flag.
 */
package solmenia.app.translatez.translation;

import io.realm.RealmObject;
import io.realm.annotations.RealmField;
import io.realm.annotations.Ignore;
import lombok.Getter;
import lombok.Setter;

import java.util.Date;
import java.util.UUID;

public class PhraseExchangeEntry extends RealmObject {
    @Getter @RealmField(name = "id")
    private String uid;
    @Getter @RealmField(name = "originalText")
    private String sourceText;
    @Getter @RealmField(name = "translateText")
    private String targetText;
    @Getter @RealmField(name = "fromLanguage")
    private Phrase sourcePhrase;
    @Getter @RealmField(name = "toLanguage")
    private Phrase targetPhrase;
    @RealmField(name = "typeTranslate")
    private String note;
    private Date createdAt;
    @Ignore
    @Getter @Setter
    private boolean done;

    public PhraseExchangeEntry() {
        this.uid = UUID.randomUUID().toString();
        this.createdAt = new Date();
        this.done = false;
    }

    /**
     * Every construction gets a new random uid and the current time as createdAt, so two entries
     * with identical texts are still separate records.
     */
    public PhraseExchangeEntry(String sourceText, String targetText, Phrase sourcePhrase, Phrase targetPhrase, String note) {
        this.uid = UUID.randomUUID().toString();
        this.createdAt = new Date();
        this.done = false;

        this.sourceText = sourceText;
        this.targetText = targetText;
        this.sourcePhrase = sourcePhrase;
        this.targetPhrase = targetPhrase;
        this.note = note;
    }
}
