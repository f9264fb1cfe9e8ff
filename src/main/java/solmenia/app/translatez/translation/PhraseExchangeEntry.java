package solmenia.app.translatez.translation;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import lombok.Getter;
import lombok.Setter;

import java.util.Date;
import java.util.UUID;

/**
 * Same fields and defaults as PhraseExchange, stored as its own Realm type.
 */
public class PhraseExchangeEntry extends RealmObject {
    @Getter
    private String uid;
    @Getter
    private String sourceText;
    @Getter
    private String targetText;
    @Getter
    private Phrase sourcePhrase;
    @Getter
    private Phrase targetPhrase;
    /**
     * note and createdAt have no accessors and are set only when the entry is built.
     */
    private String note;
    private Date createdAt;
    /**
     * Not persisted by Realm; done resets to false whenever the entry is loaded again.
     */
    @Ignore
    @Getter @Setter
    private boolean done;

    public PhraseExchangeEntry() {
        this.uid = UUID.randomUUID().toString();
        this.createdAt = new Date();
        this.done = false;
    }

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
