/*
 * Drives MainActivity's voice screen under Robolectric. speak taps a side's microphone, finds the
 * speech request among the activity's started-for-result intents and feeds canned results back.
 * The tests check translation in both directions and that empty or cancelled results change
 * nothing. They also cover typed input, the prompt returning after a failed request, and server
 * audio played and cleaned up. Copying, starring and the offline device voice are covered too;
 * that voice speaks only after its data check passes and its language is available.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.helper.TranslationRepository;
import solmenia.app.translatez.trans.R;
import solmenia.app.translatez.utils.ApiConfig;

public class VoiceTranslationTest extends AppTest {

    /** The intent MainActivity started for a result under the given action. */
    static ShadowActivity.IntentForResult started(MainActivity activity, String action) {
        ShadowActivity.IntentForResult request;
        // Skips other started-for-result intents, such as the voice data check, until one has this
        // action; with none left the request is null and the test fails.
        do {
            request = shadowOf(activity).getNextStartedActivityForResult();
        } while (!action.equals(request.intent.getAction()));
        return request;
    }

    /** Taps a side's microphone and hands the recognizer's results back, as Android does. */
    static void speak(MainActivity activity, int micId, int resultCode, String... results) {
        activity.findViewById(micId).performClick();
        ShadowActivity.IntentForResult request = started(activity, RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // The activity is expected to ask for speech with request code 5.
        assertEquals(5, request.requestCode);
        // Results go back as the ArrayList extra the recognizer fills; with no strings given the
        // list is empty.
        Intent data = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(results)));
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void translatesSpeechOfEitherSideIntoTheOther() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        TextView from = activity.findViewById(R.id.textview_from);
        TextView to = activity.findViewById(R.id.textview_to);

        // Two candidates are offered; only the first, good morning, becomes the source text.
        speak(activity, R.id.btn_mic_from, Activity.RESULT_OK, "good morning", "good mourning");
        waitFor(() -> to.getText().length() > 0);
        assertEquals("good morning", from.getText().toString());
        assertEquals("buenos días", to.getText().toString());

        // Speaking on the lower side keeps the words there and puts the translation in the upper
        // view.
        speak(activity, R.id.btn_mic_to, Activity.RESULT_OK, "muchas gracias");
        waitFor(() -> from.getText().length() > 0);
        assertEquals("thank you very much", from.getText().toString());
        assertEquals("muchas gracias", to.getText().toString());
        // Each direction adds one voice history entry.
        assertEquals(2, TranslationRepository.getInstance().getHistoryEntriesByType("voice").size());

        // No text from the recognizer, or no result at all, changes nothing.
        speak(activity, R.id.btn_mic_from, Activity.RESULT_OK);
        speak(activity, R.id.btn_mic_from, Activity.RESULT_CANCELED);
        assertEquals("thank you very much", from.getText().toString());
        assertEquals("muchas gracias", to.getText().toString());
        assertEquals(2, TranslationRepository.getInstance().getHistoryEntriesByType("voice").size());

        // Typing into the voice input translates the same way.
        to.performClick();
        EditText input = activity.findViewById(R.id.edittext_input);
        input.setText("buenas noches");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> from.getText().toString().equals("good night"));
        assertEquals(3, TranslationRepository.getInstance().getHistoryEntriesByType("voice").size());

        // A failed request gives the result side back its prompt.
        ServerSocket closed = new ServerSocket(0);
        // Binding then closing the socket leaves a port nothing listens on, so connections are
        // refused at once.
        closed.close();
        ApiConfig.baseUrl = "http://127.0.0.1:" + closed.getLocalPort();
        speak(activity, R.id.btn_mic_from, Activity.RESULT_OK, "hello");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.tap_micro_or_tap_here), to.getHint().toString());
    }

    @Test
    public void rowIsSpokenWithServerAudioCopiedAndStarred() throws Exception {
        ArrayList<ShadowMediaPlayer> players = new ArrayList<>();
        // Any data source gets default media info so shadow players can prepare; the create
        // listener records each player in creation order.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        TextView to = activity.findViewById(R.id.textview_to);
        speak(activity, R.id.btn_mic_from, Activity.RESULT_OK, "thank you");
        waitFor(() -> to.getText().length() > 0);
        // One player exists once the translation arrives, before any speak tap.
        waitFor(() -> players.size() == 1);

        activity.findViewById(R.id.btn_speak_to).performClick();
        // The speak tap creates a second player, which must reach STARTED.
        waitFor(() -> players.size() == 2 && players.get(1).getState() == ShadowMediaPlayer.State.STARTED);
        // Played out, the player is released, and the audio file is gone.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
        assertEquals(0, activity.getCacheDir().listFiles((dir, name) -> name.startsWith("translate_tts")).length);

        activity.findViewById(R.id.btn_copy_to).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the target text, gracias for thank you, on the clipboard.
        assertEquals("gracias", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Spoken on the lower side, the pair is starred in that order and a second tap unstars it.
        speak(activity, R.id.btn_mic_to, Activity.RESULT_OK, "muchas gracias");
        waitFor(() -> ((TextView) activity.findViewById(R.id.textview_from)).getText().toString().equals("thank you very much"));
        // The star handler is called directly with a fake menu item, not through the toolbar.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.item_star));
        assertEquals(1, TranslationRepository.getInstance().getStarredTranslationsByType("voice").size());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.item_star));
        assertEquals(0, TranslationRepository.getInstance().getStarredTranslationsByType("voice").size());
    }

    @Test
    public void withoutConnectionSpeaksThroughDeviceVoiceWhenItHasTheLanguage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        TextView from = activity.findViewById(R.id.textview_from);
        speak(activity, R.id.btn_mic_from, Activity.RESULT_OK, "good night");
        waitFor(() -> ((TextView) activity.findViewById(R.id.textview_to)).getText().length() > 0);
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        // Before the voice data check passes there is no device voice: nothing is spoken.
        ShadowActivity.IntentForResult check = started(activity, "android.speech.tts.engine.CHECK_TTS_DATA");
        assertEquals(8, check.requestCode);
        activity.findViewById(R.id.btn_speak_from).performClick();
        // Before the check passes no TextToSpeech instance exists, and the speak tap creates none.
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());

        // A passing data check makes the activity create its TextToSpeech.
        shadowOf(activity).receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        activity.findViewById(R.id.btn_speak_to).performClick();
        assertNull(tts.getLastSpokenText());
        // The shadow engine offers no language yet, so Spanish is refused with a toast naming it.
        assertEquals(activity.getString(R.string.tts_this_language_not_found, "Spanish"), ShadowToast.getTextOfLatestToast());

        // Marking English available lets the upper side speak, with the engine language set to en.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en"));
        activity.findViewById(R.id.btn_speak_from).performClick();
        assertEquals("good night", tts.getLastSpokenText());
        assertEquals(new Locale("en"), tts.getCurrentLanguage());
    }
}
