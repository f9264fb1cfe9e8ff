/*
 * Realm record of a source text, its target text, a language string, a category and two lists of
 * PhraseSpans. pinned and favorite are stored as isHistory and isStarred, createdAt as detectedAt
 * and updatedAt as starredAt.
 */
package solmenia.app.translatez.translation;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.RealmField;
import io.realm.annotations.Ignore;
import lombok.Getter;
import lombok.Setter;

import java.util.Date;
import java.util.UUID;

public class TranslationRecord extends RealmObject {
    @Getter @RealmField(name = "id")
    private String uid;
    @Getter
    private String sourceText;
    @Getter
    private String targetText;
    @Getter
    private String language;
    @Getter @Setter
    private RealmList<PhraseSpan> phrases;
    @Getter @Setter
    private RealmList<PhraseSpan> starredPhrases;
    @Getter
    private String category;
    @Getter @RealmField(name = "detectedAt")
    private Date createdAt;
    @Getter @Setter @RealmField(name = "starredAt")
    private Date updatedAt;
    /**
     * These are boxed Booleans, so Lombok names the accessors getPinned and getFavorite, and a
     * setter can store null.
     */
    @Getter @Setter @RealmField(name = "isHistory")
    private Boolean pinned;
    @Getter @Setter @RealmField(name = "isStarred")
    private Boolean favorite;
    /**
     * Not stored by Realm; both constructors start it as false.
     */
    @Ignore
    @Getter @Setter
    private Boolean archived;

    public TranslationRecord() {
        this.uid = UUID.randomUUID().toString();
        this.pinned = true;
        this.favorite = false;
        this.archived = false;
    }

    /**
     * Only this constructor stamps createdAt. The no-argument one leaves createdAt and both phrase
     * lists null, and neither constructor sets updatedAt.
     */
    public TranslationRecord(String sourceText, String targetText, String language, RealmList<PhraseSpan> phrases, String category) {
        this.uid = UUID.randomUUID().toString();
        this.pinned = true;
        this.favorite = false;
        this.archived = false;

        this.sourceText = sourceText;
        this.targetText = targetText;
        this.language = language;
        this.phrases = phrases;
        this.starredPhrases = null;
        this.category = category;
        this.createdAt = new Date();
    }
}
