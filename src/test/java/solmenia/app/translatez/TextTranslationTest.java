/*
 * Drives MainActivity's Text tab under Robolectric. The helpers open the tab, type into its editor
 * and confirm with Done, then idle the main looper so posted work runs before the asserts. The
 * tests follow one translation to its detected language, history entry, star item, clipboard and
 * share intent. They also check that a failure arriving after the screen is destroyed raises no
 * toast, and that blank input is ignored.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.fragment.TextFragment;
import solmenia.app.translatez.helper.TranslationRepository;
import solmenia.app.translatez.network.ApiClient;
import solmenia.app.translatez.trans.R;
import solmenia.app.translatez.utils.ApiConfig;

public class TextTranslationTest extends AppTest {

    /** Taps the Text tab of the started app; returns its fragment. */
    static TextFragment openTextTab(MainActivity activity) {
        ShadowLooper.idleMainLooper();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(0).view.performClick();
        // Runs what the tab tap posted, such as a fragment change, before the fragment list is
        // searched.
        ShadowLooper.idleMainLooper();
        // The first attached TextFragment is returned; with none the test fails below.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TextFragment) {
                return (TextFragment) fragment;
            }
        }
        throw new AssertionError("no Text tab");
    }

    /** Taps the source text, types into the editor and presses Done. */
    static void type(View tab, String text) {
        tab.findViewById(R.id.textview_from).performClick();
        EditText input = tab.findViewById(R.id.edittext_input);
        input.setText(text);
        // Setting the text submits nothing; this stands in for the keyboard's Done key, which the
        // editor's action listener handles.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper();
    }

    static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    @Test
    public void typedTextIsTranslatedDetectedKeptCopiedAndShared() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = openTextTab(activity).getView();

        type(tab, "merci beaucoup");
        // The reply is asynchronous, so the condition is polled instead of asserted at once.
        waitFor(() -> text(tab, R.id.textview_to).equals("thank you very much"));
        assertEquals("French - Detected", text(tab, R.id.textview_language_from));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_to).getVisibility());
        // One submission stores one text-type history entry, holding the shown target text.
        assertEquals(1, TranslationRepository.getInstance().getHistoryEntriesByType("text").size());
        assertEquals("thank you very much", TranslationRepository.getInstance().getLatestHistoryEntry("text").getTargetText());

        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.item_star).isVisible());

        tab.findViewById(R.id.btn_copy_to).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("thank you very much", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        tab.findViewById(R.id.btn_share_to).performClick();
        // The started intent carries the share intent under EXTRA_INTENT, as a chooser wrapping it
        // does.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("thank you very much", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void failureAfterTheScreenClosedShowsNothing() throws Exception {
        // The server takes the requests and answers none until the screen is gone.
        ServerSocket silent = new ServerSocket(0);
        // The API base URL is a static field, so the client now sends its requests to the silent
        // port.
        ApiConfig.baseUrl = "http://127.0.0.1:" + silent.getLocalPort();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        type(openTextTab(main.get()).getView(), "hello");
        // A second request, this time from the voice side, is left hanging as well.
        VoiceTranslationTest.speak(main.get(), R.id.btn_mic_from, Activity.RESULT_OK, "hello");
        main.pause().stop().destroy();
        // Closing the socket only after destroy makes both pending calls fail once the screen is
        // gone.
        silent.close();
        // Waits until the shared HTTP client's dispatcher has no calls running, so both failures
        // have been handled.
        waitFor(() -> ApiClient.getClient().dispatcher().runningCallsCount() == 0);
        // Runs any callbacks the failures posted to the main looper.
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void emptyInputTranslatesNothing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = openTextTab(activity).getView();

        // Whitespace-only input counts as empty, so there is no result panel and no history entry.
        type(tab, "   ");
        assertEquals(View.GONE, tab.findViewById(R.id.layout_to).getVisibility());
        assertEquals(0, TranslationRepository.getInstance().getHistoryEntriesByType("text").size());
    }
}
