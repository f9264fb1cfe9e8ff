/*
 * Realm object for a piece of text with its start and end positions, order, length and bold and
 * italic flags, each stored under its Java name and read through a Lombok getter.
 */
package solmenia.app.translatez.translation;

import io.realm.RealmObject;
import lombok.Getter;

public class PhraseSpan extends RealmObject {
    @Getter
    private String uid;
    @Getter
    private String text;
    @Getter
    private int start;
    @Getter
    private int end;
    @Getter
    private int order;
    @Getter
    private int length;
    @Getter
    private boolean bold;
    @Getter
    private boolean italic;

    public PhraseSpan() { }

    /**
     * No uid is generated here; the caller supplies it, and the no-argument constructor leaves it
     * null.
     */
    public PhraseSpan(String uid, String text, int start, int end, int order, int length, boolean bold, boolean italic) {
        this.uid = uid;
        this.text = text;
        this.start = start;
        this.end = end;
        this.order = order;
        this.length = length;
        this.bold = bold;
        this.italic = italic;
    }

    /**
     * Copies every field through the getters, including uid, so the copy carries the same id as
     * its source.
     */
    public PhraseSpan(PhraseSpan other) {
        this.uid = other.getUid();
        this.text = other.getText();
        this.start = other.getStart();
        this.end = other.getEnd();
        this.order = other.getOrder();
        this.length = other.getLength();
        this.bold = other.isBold();
        this.italic = other.isItalic();
    }
}
