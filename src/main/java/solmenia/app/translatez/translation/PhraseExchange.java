/*
 * Realm object pairing a source text and a target text with the Phrase for each side and a note
 * stored as typeTranslate. Both constructors assign a random UUID, stamp createdAt with the
 * current time and clear done.
 */
package solmenia.app.translatez.translation;

import io.realm.RealmObject;
import io.realm.annotations.RealmField;
import io.realm.annotations.Ignore;
import lombok.Getter;
import lombok.Setter;

import java.util.Date;
import java.util.UUID;

public class PhraseExchange extends RealmObject {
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
    /**
     * createdAt has no Lombok accessor and keeps its Java name as the column name.
     */
    private Date createdAt;
    @Ignore
    @Getter @Setter
    private boolean done;

    public PhraseExchange() {
        this.uid = UUID.randomUUID().toString();
        this.createdAt = new Date();
        this.done = false;
    }

    public PhraseExchange(String sourceText, String targetText, Phrase sourcePhrase, Phrase targetPhrase, String note) {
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
