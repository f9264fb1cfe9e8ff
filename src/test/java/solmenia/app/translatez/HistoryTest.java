/*
 * Drives the text tab's translation history and stars, and the bookmark screen that lists them on
 * a Recent page and a Starred page. startOnTextTab must run first, since every other helper reads
 * main. Each translation types into the text tab, presses Done and waits for the reply from the
 * local server. The language screen and the bookmark screen are started only as recorded intents,
 * so their results are handed back to MainActivity by hand with receiveResult. The bookmark
 * screen's menu state is read by inflating a fresh menu.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import solmenia.app.translatez.activity.BookmarkTranslateActivity;
import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.fragment.TextFragment;
import solmenia.app.translatez.helper.TranslationRepository;
import solmenia.app.translatez.model.LanguageSide;
import solmenia.app.translatez.trans.R;

public class HistoryTest extends AppTest {

    /**
     * Set by startOnTextTab; the helpers read it without checking.
     */
    private MainActivity main;

    private void startOnTextTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(0).select();
        ShadowLooper.idleMainLooper();
    }

    private View textTab() {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TextFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no text tab");
    }

    /** Picks the target language the way the language screen hands it back. */
    private void chooseTarget(String languageId) {
        textTab().findViewById(R.id.layout_language_to).performClick();
        // The request intent is taken from the recorded start and passed back with a result that
        // names the language id and the target side.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("language_id_extra", languageId).putExtra("type_language_extra", LanguageSide.TO));
    }

    /** Types the text and presses Done, then waits for the stand-in server's translation. */
    private void translate(String text, String expected) throws Exception {
        // Tapping the source view opens the input; Done starts the translation, whose reply lands
        // on another thread, so waitFor runs the main looper until the target view shows the
        // expected text.
        textTab().findViewById(R.id.textview_from).performClick();
        EditText input = textTab().findViewById(R.id.edittext_input);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TextView to = textTab().findViewById(R.id.textview_to);
        waitFor(() -> expected.equals(to.getText().toString()));
    }

    private BookmarkTranslateActivity openBookmarks() {
        // The bookmark item starts the bookmark screen for a result; that recorded intent is then
        // used to build the screen.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.item_bookmark));
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        BookmarkTranslateActivity bookmarks = Robolectric.buildActivity(BookmarkTranslateActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return bookmarks;
    }

    private static RecyclerView list(BookmarkTranslateActivity bookmarks, int tab) {
        ((ViewPager) bookmarks.findViewById(R.id.view_pager)).setCurrentItem(tab, false);
        ShadowLooper.idleMainLooper();
        // The page's fragment is picked by its index in the fragment manager's list, the same
        // number as the page.
        Fragment page = bookmarks.getSupportFragmentManager().getFragments().get(tab);
        RecyclerView recycler = page.getView().findViewById(R.id.recycler_view);
        layout(recycler);
        return recycler;
    }

    /**
     * Same forced layout as the camera tests: without it the RecyclerView attaches no rows.
     */
    private static void layout(RecyclerView recycler) {
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
    }

    private static String rowText(RecyclerView recycler, int row) {
        // Reads the translated text column of a row.
        return ((TextView) recycler.getChildAt(row).findViewById(R.id.text_to)).getText().toString();
    }

    /** Taps the row and hands the bookmark screen's result back to MainActivity. */
    private void tapRow(BookmarkTranslateActivity bookmarks, RecyclerView recycler, int row) {
        // A tap on a row outside selection mode finishes the bookmark screen with a result, which
        // is then delivered to MainActivity with the screen's own result code and intent.
        recycler.getChildAt(row).performClick();
        assertTrue(bookmarks.isFinishing());
        shadowOf(main).receiveResult(new Intent(main, BookmarkTranslateActivity.class),
                shadowOf(bookmarks).getResultCode(), shadowOf(bookmarks).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void recentAndStarredRowsReturnToTheTextTab() throws Exception {
        startOnTextTab();
        chooseTarget("es");
        translate("hello", "hola");
        // The star saves "hello" and "hola"; "goodbye" is translated afterwards and stays
        // unstarred.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.item_star));
        translate("goodbye", "adiós");

        TextView to = textTab().findViewById(R.id.textview_to);
        TextView toLanguage = textTab().findViewById(R.id.textview_language_to);

        BookmarkTranslateActivity bookmarks = openBookmarks();
        RecyclerView starred = list(bookmarks, 1);
        // Starred holds only the starred pair, while Recent below holds both translations, newest
        // first.
        assertEquals(1, starred.getChildCount());
        assertEquals("hola", rowText(starred, 0));
        tapRow(bookmarks, starred, 0);
        assertEquals("hola", to.getText().toString());
        // Returning a row restores both the translation and its target language on the text tab.
        assertEquals("Spanish", toLanguage.getText().toString());

        bookmarks = openBookmarks();
        RecyclerView recent = list(bookmarks, 0);
        assertEquals(2, recent.getChildCount());
        assertEquals("adiós", rowText(recent, 0));
        assertEquals("hola", rowText(recent, 1));
        tapRow(bookmarks, recent, 0);
        assertEquals("adiós", to.getText().toString());
        assertEquals("Spanish", toLanguage.getText().toString());

        // A long press redraws the rows; a tap before they are laid out again has no row to flip.
        starred = list(openBookmarks(), 1);
        starred.getChildAt(0).performLongClick();
        starred.getChildAt(0).performClick();
        // The rows are laid out again before the checkbox is read; the row stays checked from the
        // long press.
        layout(starred);
        assertTrue(((CheckBox) starred.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
    }

    @Test
    public void starTogglesAndDeleteNeedsSelectionAndConfirm() throws Exception {
        TranslationRepository repository = TranslationRepository.getInstance();
        startOnTextTab();
        chooseTarget("es");
        translate("hello", "hola");
        translate("yes", "sí");
        // the star item saves the shown translation; a second tap unsaves it
        main.onOptionsItemSelected(new RoboMenuItem(R.id.item_star));
        // The star saves the translation on screen, the latest one, "yes".
        assertEquals("yes", repository.getStarredTranslationsByType("text").get(0).getSourceText());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.item_star));
        assertEquals(0, repository.getStarredTranslationsByType("text").size());

        BookmarkTranslateActivity bookmarks = openBookmarks();
        list(bookmarks, 1);
        Fragment starredPage = bookmarks.getSupportFragmentManager().getFragments().get(1);
        // With nothing starred, the Starred page shows its empty layout and the delete item is
        // hidden.
        assertEquals(View.VISIBLE, starredPage.getView().findViewById(R.id.layout_empty).getVisibility());
        assertFalse(menu(bookmarks).findItem(R.id.item_delete).isVisible());

        RecyclerView recent = list(bookmarks, 0);
        // Recent has rows, so the delete item shows again once that page is current.
        assertTrue(menu(bookmarks).findItem(R.id.item_delete).isVisible());
        // first tap: selection mode only; without a selection no dialog
        bookmarks.onOptionsItemSelected(new RoboMenuItem(R.id.item_delete));
        bookmarks.onOptionsItemSelected(new RoboMenuItem(R.id.item_delete));
        // No dialog has been shown in this test, so a null latest dialog means the second press
        // with no selection opened none.
        assertNull(ShadowDialog.getLatestDialog());
        layout(recent);
        // In selection mode a tap marks row 0, the newest entry "sí", instead of finishing the
        // screen.
        recent.getChildAt(0).performClick();
        assertFalse(bookmarks.isFinishing());
        bookmarks.onOptionsItemSelected(new RoboMenuItem(R.id.item_delete));
        confirm(DialogInterface.BUTTON_NEGATIVE);
        // Cancelling keeps both history entries.
        assertEquals(2, repository.getHistoryEntriesByType("text").size());
        bookmarks.onOptionsItemSelected(new RoboMenuItem(R.id.item_delete));
        confirm(DialogInterface.BUTTON_POSITIVE);
        layout(recent);
        assertEquals(1, recent.getChildCount());
        assertEquals("hola", rowText(recent, 0));
        // Only the older entry, "hello", remains in history.
        assertEquals("hello", repository.getHistoryEntriesByType("text").get(0).getSourceText());

        // delete all
        bookmarks.onOptionsItemSelected(new RoboMenuItem(R.id.item_delete));
        // Delete enters selection mode, select all marks every row, and the next delete asks for
        // confirmation.
        bookmarks.onOptionsItemSelected(new RoboMenuItem(R.id.item_select_all));
        bookmarks.onOptionsItemSelected(new RoboMenuItem(R.id.item_delete));
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, repository.getHistoryEntriesByType("text").size());
        Fragment recentPage = bookmarks.getSupportFragmentManager().getFragments().get(0);
        assertEquals(View.VISIBLE, recentPage.getView().findViewById(R.id.layout_empty).getVisibility());
        assertFalse(menu(bookmarks).findItem(R.id.item_delete).isVisible());
    }

    /**
     * Inflates the options menu into a new menu each call, so visibility reflects the bookmark
     * screen's state at that moment.
     */
    private static Menu menu(BookmarkTranslateActivity bookmarks) {
        Menu menu = new RoboMenu(bookmarks);
        bookmarks.onCreateOptionsMenu(menu);
        return menu;
    }

    /**
     * Idles so posted work shows the dialog, clicks the button, then idles so its work runs before
     * assertions.
     */
    private static void confirm(int button) {
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }
}
