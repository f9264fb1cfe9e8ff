/*
 * Opens TextTranslatorActivity on a saved photo TranslationRecord, passing only its uid in the
 * intent, and picks languages from the spinners' drop-downs as a user does. One test, run as a
 * paid user, checks the record's text and a new translation after the target changes. It also
 * checks the full-text screen and the offline message naming a language. The other checks how
 * record language names preselect the spinners.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.anjlab.android.iab.v3.Paid;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.realm.RealmList;
import solmenia.app.translatez.activity.TextActivity;
import solmenia.app.translatez.activity.TextTranslatorActivity;
import solmenia.app.translatez.helper.TranslationRepository;
import solmenia.app.translatez.trans.R;
import solmenia.app.translatez.translation.PhraseSpan;
import solmenia.app.translatez.translation.TranslationRecord;

public class TextTranslatorTest extends AppTest {

    /** A saved photo translation, opened as text the way the photo screens open it. */
    private static TextTranslatorActivity open(String from, String to) {
        // Each span pairs a source word with its translation; the screen first shows these
        // translations one per line.
        RealmList<PhraseSpan> phrases = new RealmList<>();
        phrases.add(new PhraseSpan("house", "casa", 0, 0, 100, 40, true, true));
        phrases.add(new PhraseSpan("water", "agua", 120, 0, 220, 40, true, true));
        TranslationRecord record = new TranslationRecord(from, to, "photo.jpg", phrases, "house water");
        // Saved before the activity starts, since the activity is given only the record's uid.
        TranslationRepository.getInstance().saveDetectionAndNotify(record);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextTranslatorActivity.class)
                .putExtra("detect_object_id_extra", record.getUid());
        return Robolectric.buildActivity(TextTranslatorActivity.class, intent).setup().get();
    }

    /** Picks a language from the spinner's drop-down as the user does. */
    private static void pick(MaterialSpinner spinner, String name) {
        spinner.expand();
        ListView list = spinner.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Names must match the adapter's item exactly; the click goes to the row view at that
            // position, with the position as id.
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError(name + " not offered");
    }

    @Test
    public void translatesSavedPhotoTextAndShowsItInFull() throws Exception {
        // Sets the user paid, so the offline check at the end expects the message naming the
        // missing language.
        Paid.set(true);
        PremiumTest.startMain();
        TextTranslatorActivity activity = open("English", "Spanish");
        TextView from = activity.findViewById(R.id.textview_from);
        TextView to = activity.findViewById(R.id.textview_to);
        MaterialSpinner toSpinner = activity.findViewById(R.id.spinner_to_language);
        assertEquals("house water", from.getText().toString());
        // At first the target shows the saved phrase translations joined by newlines, not a fresh
        // translation.
        assertEquals("casa\nagua", to.getText().toString());

        pick(toSpinner, "French");
        // The old target text was not empty, so this wait holds back only if the pick clears it
        // before the new translation arrives.
        waitFor(() -> to.getText().length() > 0);
        assertEquals("maison eau", to.getText().toString());
        activity.findViewById(R.id.btn_view_to).performClick();
        // The view button starts TextActivity, which is built from that intent to check what it
        // receives.
        Intent full = shadowOf(activity).getNextStartedActivity();
        TextActivity text = Robolectric.buildActivity(TextActivity.class, full).setup().get();
        assertEquals("maison eau", ((EditText) text.findViewById(R.id.edittext_text)).getText().toString());
        assertEquals("Translated Text", text.getTitle().toString());

        // Offline, a paid user is told which language has no downloaded model.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pick(toSpinner, "German");
        // German has no downloaded model, so the offline pick is refused with a toast naming it.
        assertEquals(activity.getString(R.string.network_error, "German"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void spinnersPreselectRecordLanguagesByName() {
        // Lower-case english and an unknown name test the name matching and its fallback.
        TextTranslatorActivity activity = open("english", "Klingon");
        MaterialSpinner fromSpinner = activity.findViewById(R.id.spinner_from_language);
        MaterialSpinner toSpinner = activity.findViewById(R.id.spinner_to_language);
        // Sources are Detect or Both, targets Translate or Both; names match in any case.
        assertEquals("Detect language", fromSpinner.getItems().get(0));
        assertEquals("English", fromSpinner.getText().toString());
        // An unknown name falls back to the first entry.
        assertEquals(0, toSpinner.getSelectedIndex());
        assertEquals(toSpinner.getItems().get(0), toSpinner.getText().toString());

        // Offline, another source with that fallback target is checked for downloaded models.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // This test never sets the user paid, and the toast it expects is the upgrade message
        // rather than one naming a language.
        pick(fromSpinner, "French");
        assertEquals(activity.getString(R.string.network_error_upgrade), ShadowToast.getTextOfLatestToast());
    }
}
