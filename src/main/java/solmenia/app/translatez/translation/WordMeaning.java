/*
 * Realm record of a word and its meaning, stored under the columns languageId and typeLanguage.
 * Both constructors set a random uid and the current time, and createdAt is the only field with a
 * Lombok setter.
 */
package solmenia.app.translatez.translation;

import io.realm.RealmObject;
import io.realm.annotations.RealmField;
import lombok.Getter;
import lombok.Setter;

import java.util.Date;
import java.util.UUID;

public class WordMeaning extends RealmObject {
    private String uid;
    @Getter @RealmField(name = "languageId")
    private String word;
    @Getter @RealmField(name = "typeLanguage")
    private String meaning;
    @Setter
    private Date createdAt;

    public WordMeaning() {
        this.uid = UUID.randomUUID().toString();
        this.createdAt = new Date();
    }

    public WordMeaning(String word, String meaning) {
        this.uid = UUID.randomUUID().toString();
        this.createdAt = new Date();

        this.word = word;
        this.meaning = meaning;
    }
}
