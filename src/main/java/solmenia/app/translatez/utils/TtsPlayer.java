/*
 * Speaks text by downloading synthesized audio and playing it. speak cancels the previously
 * started task, kept in a static field, and starts a new AsyncTask. Its background step downloads
 * the whole response into a byte array with fetchTtsAudio, and its main-thread completion step
 * passes the bytes to playAudio. playAudio writes them to a temporary file in the cache directory
 * and plays it with MediaPlayer from Android M onwards or with SoundPool on older versions.
 */
package solmenia.app.translatez.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;

import solmenia.app.translatez.application.MainApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Locale;

public class TtsPlayer {

    /**
     * Holds the most recently started task so the next call to speak can cancel it.
     */
    private static AsyncTask<Void, Void, String> ttsTask;

    private static byte[] fetchTtsAudio(String language, String text) throws IOException {
        // Holding the class lock serializes downloads, so tasks running on different threads fetch
        // one at a time.
        synchronized (TtsPlayer.class) {
            synchronized (TtsPlayer.class) {
                // Fetch audio data (mp3)
                final URL url = new URL(
                        String.format(Locale.ENGLISH, "%s?client=gtx&ie=UTF-8&tl=%s&q=%s", ApiConfig.ttsUrl(), language, URLEncoder.encode(text, "UTF-8")));

                // The text goes into the query URL-encoded as UTF-8, so "hi there" is sent as
                // q=hi+there, while language is inserted unencoded as tl.
                final URLConnection conn = url.openConnection();
                conn.setRequestProperty
                        ("User-Agent",
                                "Mozilla/5.0 (Windows; U; Windows NT 6.1; en-GB;     rv:1.9.2.13) Gecko/20101203 Firefox/3.6.13 (.NET CLR 3.5.30729)");
                conn.connect();
                final InputStream audio = conn.getInputStream();
                final byte[] buffer = new byte[2048];
                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                try {
                    // Reads in chunks of up to 2048 bytes until read returns -1; a 5000-byte
                    // response arrives as 2048, 2048 and 904 bytes when each read fills the
                    // buffer.
                    while (true) {
                        final int read = audio.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        baos.write(buffer, 0, read);
                    }
                } finally {
                    // Closing in finally releases the stream even when a read throws; the
                    // exception still reaches doInBackground, which logs it.
                    audio.close();
                }
                baos.close();

                return baos.toByteArray();
            }
        }
    }

    public static void speak(String language, String text) {
        // Cancel previous task
        try {
            if (ttsTask != null) {
                // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so the
                // replaced request never plays; audio already playing is not stopped.
                ttsTask.cancel(true);
            }
            ttsTask = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        ttsTask = new TtsTask(text, language);
        ttsTask.execute();
    }

    static class TtsTask extends AsyncTask<Void, Void, String> {
        /**
         * Stays null when the download fails, which onPostExecute checks before playing.
         */
        private byte[] audioData;
        private String language, text;

        TtsTask(String text, String language) {
            this.text = text;
            this.language = language;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... params) {
            // Fetch TTS audio
            try {
                audioData = fetchTtsAudio(language, text);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result){
            // Play the audio
            try {
                if (audioData != null) {
                    playAudio(audioData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

    private static void playAudio(byte[] audioData) throws Exception {
        // The temp file lives in the cache dir; the player keeps it open, so it is removed once
        // the player has it, or when the process exits.
        File tempMp3 = File.createTempFile("translate_tts", "mp3", MainApplication.getApplicationInstance().getCacheDir());
        tempMp3.deleteOnExit();
        FileOutputStream fos = new FileOutputStream(tempMp3);
        fos.write(audioData);
        fos.close();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MediaPlayer mp = new MediaPlayer();
            FileInputStream fis = new FileInputStream(tempMp3);
            FileDescriptor fds = fis.getFD();
            mp.setDataSource(fds);
            fis.close();
            tempMp3.delete();
            // prepare is synchronous and runs on the main thread here, since playAudio is called
            // from onPostExecute.
            mp.prepare();
            // The player's native resources are freed once the clip has played.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            mp.start();
        }
        else {
            // Older versions play the file through a SoundPool once it is loaded
            final SoundPool soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
            // load is asynchronous, so playback starts only in the load-complete listener rather
            // than right after this call.
            final int soundId = soundPool.load(tempMp3.getAbsolutePath(), 1);
            final AudioManager mgr = (AudioManager) MainApplication.getApplicationInstance().getSystemService(Context.AUDIO_SERVICE);
            final float volume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Plays once at normal speed: priority 1, loop count 0 and rate 1.0.
                    soundPool.play(soundId, volume, volume, 1, 0, 1.0f);
                }
            });
        }
    }

}
