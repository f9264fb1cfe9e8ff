package solmenia.app.translatez.settings;

/**
 * Playback of text; setAutoPlay takes the mute state alongside the flag.
 */
public interface Speakable {
    void speak(String text, boolean shouldExpand);
    void setAutoPlay(boolean autoPlay, boolean isMuted);
    void stop();
}
