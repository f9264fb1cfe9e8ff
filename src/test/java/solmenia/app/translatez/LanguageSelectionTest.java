/*
 * Drives MainActivity's language bars through the LanguageActivity picker and checks what the
 * picker lists and what it hands back. The helpers form one path. A tap on a bar makes
 * MainActivity start the picker for a result, startedPicker builds that picker from the recorded
 * intent, rows reads its list top to bottom, and pick taps a row and replays the picker's result
 * into MainActivity. Recent languages live in the TranslationRepository singleton, so picks made
 * earlier in a test show up in later pickers of that test.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import solmenia.app.translatez.activity.LanguageActivity;
import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.helper.TranslationRepository;
import solmenia.app.translatez.model.LanguageSide;
import solmenia.app.translatez.trans.R;
import solmenia.app.translatez.translation.Phrase;
import solmenia.app.translatez.translation.WordMeaning;

public class LanguageSelectionTest extends AppTest {

    /** The picker MainActivity started last, created from its intent. */
    private static LanguageActivity startedPicker(MainActivity main) {
        // peek leaves the request queued, so a later getNextStartedActivityForResult, in pick or
        // after an inspection-only picker, can still take it and return the result against the
        // same intent.
        Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
        // setup runs create, start and resume, so the list is filled before rows reads it.
        return Robolectric.buildActivity(LanguageActivity.class, intent).setup().get();
    }

    /** Lays the list out with row i in view and returns that row's view. */
    private static View row(RecyclerView list, int i) {
        // RecyclerView only binds holders for rows it has laid out; without the scroll,
        // findViewHolderForAdapterPosition returns null for rows far down the list.
        list.scrollToPosition(i);
        // A fixed 480 by 800 pixel measure and layout binds the rows around position i at once,
        // without waiting for a frame to be drawn.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The picker's rows by position: section titles as "# title", languages by name, cards "". */
    private static List<String> rows(LanguageActivity picker) {
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A language row carries textview_name and a header carries textview_section; name is
            // tested first, so a row with both counts as a language.
            TextView name = row(list, i).findViewById(R.id.textview_name);
            TextView section = row(list, i).findViewById(R.id.textview_section);
            rows.add(name != null ? name.getText().toString() : section != null ? "# " + section.getText() : "");
        }
        return rows;
    }

    /** Taps a language of the "all" section and hands the picker's result back to MainActivity. */
    private static void pick(MainActivity main, LanguageActivity picker, String name) {
        // lastIndexOf skips any copy in the recent section above. For example, once French is
        // recent, "French" at index 2 is passed over for its later row.
        row(picker.findViewById(R.id.recycler_view), rows(picker).lastIndexOf(name)).performClick();
        // Advancing the main looper 200 ms runs work the click posted with a delay, which the
        // isFinishing check depends on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(picker.isFinishing());
        // Popping the request that startedPicker only peeked keeps the queue in step for the next
        // bar tap.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // receiveResult delivers the picker's code and data to MainActivity as if the picker had
        // returned; the idle after it lets the bar and translation update.
        shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedLanguagesChangeTheBarTheTranslationAndRecents() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = TextTranslationTest.openTextTab(main).getView();

        tab.findViewById(R.id.layout_language_to).performClick();
        pick(main, startedPicker(main), "Spanish");
        assertEquals("Spanish", TextTranslationTest.text(tab, R.id.textview_language_to));
        tab.findViewById(R.id.layout_language_to).performClick();
        pick(main, startedPicker(main), "French");
        assertEquals("French", TextTranslationTest.text(tab, R.id.textview_language_to));
        TextTranslationTest.type(tab, "thank you");
        // The translation arrives later, so the test polls for the exact French text instead of
        // reading it once.
        waitFor(() -> TextTranslationTest.text(tab, R.id.textview_to).equals("merci"));

        tab.findViewById(R.id.layout_language_to).performClick();
        List<String> rows = rows(startedPicker(main));
        // Row 1 is the recent header; rows 2 to 4 are the two picks, newest first, followed by a
        // row with neither a name nor a section view.
        assertEquals("# " + main.getString(R.string.recent_language), rows.get(1));
        assertEquals(Arrays.asList("French", "Spanish", ""), rows.subList(2, 5));
        // This picker is only inspected, so its pending request is dropped to keep the next pick
        // from replaying it.
        shadowOf(main).getNextStartedActivityForResult();

        // Swap is off while the source is detected; with English as the source it exchanges sides.
        assertFalse(tab.findViewById(R.id.btn_switch).isEnabled());
        tab.findViewById(R.id.layout_language_from).performClick();
        pick(main, startedPicker(main), "English");
        assertTrue(tab.findViewById(R.id.btn_switch).isEnabled());
        tab.findViewById(R.id.btn_switch).performClick();
        assertEquals("French", TextTranslationTest.text(tab, R.id.textview_language_from));
        assertEquals("English", TextTranslationTest.text(tab, R.id.textview_language_to));
        // The swap retranslates the same input, so the output returns to the English phrase.
        waitFor(() -> TextTranslationTest.text(tab, R.id.textview_to).equals("thank you"));
    }

    @Test
    public void sidesOfferDetectOnlyForTextSourceAndRecentsStayUniqueAndFew() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The "auto" entry's source text is the label the picker shows for detection.
        String detect = TranslationRepository.getInstance().getLanguageByKey("auto").getSourceText();
        String all = "# " + main.getString(R.string.all_languages);

        // Of the three calls below, only this FROM call with 0 as third argument lists detect, and
        // it must sit right after the all-languages header.
        main.openLanguageSelector("auto", LanguageSide.FROM, 0, false);
        List<String> textSource = rows(startedPicker(main));
        assertEquals(detect, textSource.get(textSource.indexOf(all) + 1));
        main.openLanguageSelector("en", LanguageSide.TO, 0, false);
        assertFalse(rows(startedPicker(main)).contains(detect));
        main.openLanguageSelector("en", LanguageSide.FROM, 1, false);
        LanguageActivity voiceSource = startedPicker(main);
        assertFalse(rows(voiceSource).contains(detect));

        // Picking the language already chosen returns no result.
        row(voiceSource.findViewById(R.id.recycler_view), rows(voiceSource).lastIndexOf("English")).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The picker stays at RESULT_CANCELED because English was already the chosen language on
        // this side.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(voiceSource).getResultCode());

        // A language picked again moves to the top once; each side keeps its five newest.
        for (String id : new String[]{"es", "fr", "de", "it", "pt", "vi", "fr"}) {
            TranslationRepository.getInstance().saveRecentLanguage(new WordMeaning(id, LanguageSide.TO.toString()));
            Thread.sleep(5);
        }
        List<String> recent = new ArrayList<>();
        for (Phrase phrase : TranslationRepository.getInstance().getRecentLanguages(LanguageSide.TO)) {
            // getUid holds the language key that was saved, such as "fr".
            recent.add(phrase.getUid());
        }
        assertEquals(Arrays.asList("fr", "vi", "pt", "it", "de"), recent);
    }
}
