/*
 * Covers downloading language models from the Offline screen and translating with no network.
 * openOffline reaches that screen through the drawer, and tapStatus toggles a language's download
 * by tapping its status button and confirming the dialog. chooseLanguage sets a side by replaying
 * a picker result, and downloaded reads model state from the TranslationRepository singleton. The
 * network is cut by clearing the active network on ConnectivityManager's shadow. After that, a
 * paid user's phrase must still translate, a pair missing its model shows a toast, and an unpaid
 * user is offered the upgrade.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.Paid;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import solmenia.app.translatez.activity.LanguageActivity;
import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.activity.UpgradePremiumActivity;
import solmenia.app.translatez.helper.PremiumManager;
import solmenia.app.translatez.helper.TranslationRepository;
import solmenia.app.translatez.model.LanguageSide;
import solmenia.app.translatez.trans.R;

public class OfflineModeTest extends AppTest {

    /** Opens the drawer's Offline item and starts the screen it asks for. */
    static LanguageActivity openOffline(MainActivity main) {
        // drawerItem already advances past the drawer's delayed action, so the started intent is
        // recorded by the time it is read.
        PremiumTest.drawerItem(main, R.id.nav_offline);
        Intent intent = shadowOf(main).getNextStartedActivity();
        LanguageActivity offline = Robolectric.buildActivity(LanguageActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return offline;
    }

    /** Scrolls the language list to the named language, taps its status button, confirms the dialog. */
    static void tapStatus(LanguageActivity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The loop scrolls one row at a time because only bound rows can be inspected; a name
        // found in no row fails the test with an AssertionError.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            ShadowLooper.idleMainLooper();
            TextView row = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.textview_name);
            // Header rows have no textview_name and are skipped.
            if (row != null && row.getText().toString().equals(name)) {
                list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn_status).performClick();
                ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                // Idling lets the work started by the confirmed dialog finish before the caller
                // checks download state.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    static void chooseLanguage(MainActivity main, String id, LanguageSide side) {
        // Builds the data a picker result carries, for example id "fr" and side FROM, and replays
        // it with RESULT_OK without opening the picker.
        Intent data = new Intent().putExtra("language_id_extra", id).putExtra("type_language_extra", side);
        shadowOf(main).receiveResult(new Intent(main, LanguageActivity.class), Activity.RESULT_OK, data);
    }

    static String rowText(RecyclerView list, int position, int id) {
        // The holder must be bound, so the caller scrolls to the position first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    static boolean downloaded(String key) {
        return TranslationRepository.getInstance().getLanguageByKey(key).isDownloaded();
    }

    @Test
    public void paidUserDownloadsTwoModelsAndTranslatesBetweenThemOffline() throws Exception {
        // Paid must be set before startMain so MainActivity starts as premium, which the next
        // assertion checks.
        Paid.set(true);
        MainActivity main = PremiumTest.startMain();
        assertTrue(PremiumManager.getInstance().isPremium());
        LanguageActivity offline = openOffline(main);
        assertFalse(downloaded("fr"));
        // Only French and German are tapped; English is still listed as downloaded below, and
        // Italian stays absent.
        tapStatus(offline, "French");
        tapStatus(offline, "German");
        ShadowLooper.idleMainLooper();
        assertTrue(downloaded("fr") && downloaded("de"));
        assertFalse(downloaded("it"));
        RecyclerView list = offline.findViewById(R.id.recycler_view);
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        // After scrolling to the top, row 1 is the downloaded header and rows 2 to 4 are English,
        // French and German in that order.
        assertEquals(offline.getString(R.string.downloaded_languages), rowText(list, 1, R.id.textview_section));
        assertEquals("English French German", rowText(list, 2, R.id.textview_name) + " " + rowText(list, 3, R.id.textview_name) + " " + rowText(list, 4, R.id.textview_name));

        chooseLanguage(main, "fr", LanguageSide.FROM);
        chooseLanguage(main, "de", LanguageSide.TO);
        TextView to = main.findViewById(R.id.textview_to);
        // speak returns "merci beaucoup" as recognised speech, with RESULT_OK, to the FROM
        // microphone.
        VoiceTranslationTest.speak(main, R.id.btn_mic_from, Activity.RESULT_OK, "merci beaucoup");
        waitFor(() -> to.getText().length() > 0);
        // The online result is kept to compare with the offline one.
        String online = to.getText().toString();
        assertEquals("vielen Dank", online);

        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection; the same phrase must then give
        // the same German text from the downloaded models.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        VoiceTranslationTest.speak(main, R.id.btn_mic_from, Activity.RESULT_OK, "merci beaucoup");
        waitFor(() -> to.getText().length() > 0);
        assertEquals(online, to.getText().toString());
    }

    @Test
    public void pairWithoutItsModelStaysUntranslatableOffline() throws Exception {
        Paid.set(true);
        MainActivity main = PremiumTest.startMain();
        TextView to = main.findViewById(R.id.textview_to);
        ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager connectivity = shadowOf(manager);
        // The expected error is network_error formatted with the missing language's name.
        String missing = main.getString(R.string.network_error, "Spanish");

        // English to Spanish: Spanish is downloaded, then deleted again; only English stays.
        LanguageActivity offline = openOffline(main);
        // A second tap on a downloaded language deletes its model, so only English remains
        // downloaded.
        tapStatus(offline, "Spanish");
        assertTrue(downloaded("es"));
        tapStatus(offline, "Spanish");
        assertFalse(downloaded("es"));
        connectivity.setActiveNetworkInfo(null);
        VoiceTranslationTest.speak(main, R.id.btn_mic_from, Activity.RESULT_OK, "thank you");
        // With no network and no Spanish model, the error toast shows and the output stays empty.
        assertEquals(missing, ShadowToast.getTextOfLatestToast());
        assertEquals("", to.getText().toString());
    }

    @Test
    public void unpaidUserIsSentToUpgradeInsteadOfDownloading() throws Exception {
        MainActivity main = PremiumTest.startMain();
        // The picker opened from the TO bar also has status buttons; for an unpaid user a tap on
        // one starts UpgradePremiumActivity instead of a download.
        main.findViewById(R.id.layout_language_to).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        LanguageActivity languages = Robolectric.buildActivity(LanguageActivity.class, picker.intent).setup().get();
        tapStatus(languages, "French");
        assertEquals(UpgradePremiumActivity.class.getName(), shadowOf(languages).getNextStartedActivity().getComponent().getClassName());
        ShadowLooper.idleMainLooper();
        assertFalse(downloaded("fr"));

        // Without a connection an unpaid user is offered the upgrade, not offline translation.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        VoiceTranslationTest.speak(main, R.id.btn_mic_from, Activity.RESULT_OK, "thank you");
        // The unpaid offline case shows an alert whose message is network_error_upgrade, not a
        // translation.
        assertEquals(main.getString(R.string.network_error_upgrade), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
