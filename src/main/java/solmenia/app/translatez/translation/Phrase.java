package solmenia.app.translatez.translation;

import io.realm.RealmObject;
import lombok.Getter;

import java.util.UUID;

/**
 * Stored phrase with translation details; uid is a random UUID per instance.
 */
public class Phrase extends RealmObject {
    @Getter
    private String uid;
    @Getter
    private String sourceText;
    @Getter
    private String targetText;
    @Getter
    private String transliteration;
    @Getter
    private String partOfSpeech;
    /**
     * frequency has no getter here, so it is set only through the full constructor.
     */
    private int frequency;
    @Getter
    private String example;
    @Getter
    private boolean starred;

    /**
     * Realm needs this no-arg constructor; fields other than uid stay null, 0 or false.
     */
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
}
