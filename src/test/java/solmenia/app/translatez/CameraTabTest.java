/*
 * Exercises the camera tab of MainActivity against saved photo translations: listing, opening the
 * detail screen, starring, swiping rows away and deleting marked rows. save writes a white 900×300
 * PNG to the cache directory and stores a record with two phrase spans through the shared
 * TranslationRepository, so rows appear newest first. cameraTab builds MainActivity once per test
 * and selects the tab at index 2. list, rows and swipe go through cameraTab, and showStarred reads
 * main directly, so cameraTab must run before showStarred. Dialogs are answered through confirm,
 * and the touch helpers advance the main looper by hand, since it only runs when told to.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Date;

import io.realm.RealmList;
import solmenia.app.translatez.activity.DetailPhotoActivity;
import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.activity.TextTranslatorActivity;
import solmenia.app.translatez.fragment.CameraFragment;
import solmenia.app.translatez.helper.TranslationRepository;
import solmenia.app.translatez.trans.R;
import solmenia.app.translatez.translation.PhraseSpan;
import solmenia.app.translatez.translation.TranslationRecord;
import solmenia.app.translatez.view.BlockOverlayView;

/**
 * Native graphics make Bitmap, Canvas and compress do real pixel work, which save needs to write a
 * PNG file the detail screen can load.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTabTest extends AppTest {

    /**
     * Fetched when JUnit creates the test object for each test method, so each test gets the
     * repository instance of its own run rather than one cleared after an earlier test.
     */
    private final TranslationRepository repository = TranslationRepository.getInstance();
    /**
     * Null until cameraTab first builds the activity; the helpers and tests then share this one
     * controller for the rest of the test.
     */
    private ActivityController<MainActivity> main;

    /** A saved photo translation of two words, as PhotoTranslateActivity saves one, with its photo file. */
    private TranslationRecord save(String text) throws Exception {
        // The 900×300 size is the coordinate space that press assumes when it scales a point by
        // the overlay's width divided by 900 and centres 300 scaled pixels vertically.
        Bitmap bitmap = Bitmap.createBitmap(900, 300, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.WHITE);
        // The file is named after the text, so each save within a test needs a distinct text to
        // get its own photo.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), text + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RealmList<PhraseSpan> phrases = new RealmList<>();
        // The long press at 600,150 in the first test falls between 500 and 860 and between 100
        // and 190, the numbers of the second span, and the dialog it opens shows this span's
        // words; the tap at 450,20 lies outside both spans.
        phrases.add(new PhraseSpan("house", "casa", 40, 100, 400, 190, true, true));
        phrases.add(new PhraseSpan("water", "agua", 500, 100, 860, 190, true, true));
        // The third argument is the photo path; the tests read it back through getLanguage and
        // check whether that file still exists.
        TranslationRecord record = new TranslationRecord("English", "Spanish", file.getPath(), phrases, text);
        repository.saveDetectionAndNotify(record);
        Thread.sleep(5); // records are listed by time taken
        return record;
    }

    private CameraFragment cameraTab() {
        if (main == null) {
            // setup runs the activity through create, start and resume. Selecting the tab and
            // idling lets the pager attach the camera fragment. Started activities are then
            // cleared, so a later getNextStartedActivity returns only what a row click started.
            main = Robolectric.buildActivity(MainActivity.class).setup();
            ((TabLayout) main.get().findViewById(R.id.tab_layout)).getTabAt(2).select();
            ShadowLooper.idleMainLooper();
            shadowOf(main.get()).clearNextStartedActivities();
        }
        // The fragment is looked up on every call rather than kept, and a missing camera fragment
        // fails the test at once.
        for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CameraFragment) {
                return (CameraFragment) fragment;
            }
        }
        throw new AssertionError("no camera tab");
    }

    private RecyclerView list() {
        RecyclerView recycler = cameraTab().getView().findViewById(R.id.recycler_view);
        // The views get no layout pass of their own here; an unspecified measure followed by a
        // fixed 1000×2000 layout makes the RecyclerView bind rows, so getChildAt can return them.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        return recycler;
    }

    /**
     * Joins the text of each attached row in display order with commas, for example "red
     * apple,house water". An empty list gives the empty string.
     */
    private String rows() {
        StringBuilder rows = new StringBuilder();
        RecyclerView recycler = list();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            rows.append(rows.length() > 0 ? "," : "").append(((TextView) recycler.getChildAt(i).findViewById(R.id.textview_text)).getText());
        }
        return rows.toString();
    }

    /**
     * Index 1 of the inner tab layout is the Starred list and index 0 the Recent one. main must
     * already be set by cameraTab.
     */
    private void showStarred(boolean starred) {
        ((TabLayout) main.get().findViewById(R.id.tab_layout_camera)).getTabAt(starred ? 1 : 0).select();
        ShadowLooper.idleMainLooper();
    }

    /** Swipes the row to the left with the finger, as ItemTouchHelper reads it. */
    private void swipe(int row) {
        // The row index counts attached children after a fresh layout, so row 0 is the newest
        // record on the shown list.
        RecyclerView recycler = list();
        View item = recycler.getChildAt(row);
        float y = item.getTop() + item.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        // The finger goes down at x 900, moves 80 pixels left on each of ten steps to x 100, and
        // lifts there: an 800 pixel leftward drag.
        recycler.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 900, y, 0));
        for (int i = 1; i <= 10; i++) {
            recycler.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, MotionEvent.ACTION_MOVE, 900 - i * 80, y, 0));
        }
        recycler.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, 100, y, 0));
        // Advancing the clock two seconds lets the swipe animation and its callback finish before
        // the caller looks for the confirmation dialog.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Idling first lets posted work show the dialog. Idling after the click runs what the chosen
     * button starts, so assertions see the result.
     */
    private static void confirm(int button) {
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Presses the overlay at an image point as the finger does, with a slight wobble; a press of
     * 600 ms is a long one.
     */
    private static void press(View overlay, float x, float y, long millis) {
        // Maps an image point to screen coordinates. With an overlay 1800 pixels wide the scale is
        // 2, so image point 600,150 becomes the overlay's left edge plus 1200, and its top plus
        // 300 plus half of the height left over after 600 pixels of image.
        int[] location = new int[2];
        overlay.getLocationOnScreen(location);
        float scale = overlay.getWidth() / 900f;
        x = location[0] + x * scale;
        y = location[1] + y * scale + (overlay.getHeight() - 300 * scale) / 2;
        long start = SystemClock.uptimeMillis();
        overlay.getRootView().dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        overlay.getRootView().dispatchTouchEvent(MotionEvent.obtain(start, start + 20, MotionEvent.ACTION_MOVE, x + 3, y + 3, 0));
        // The clock advances by the press time while the finger is down, so the long-press timeout
        // fires for 600 ms and does not fire for the 50 ms tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        overlay.getRootView().dispatchTouchEvent(MotionEvent.obtain(start, start + millis, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void savedPhotosAreListedOpenedStarredAndSwipedAway() throws Exception {
        TranslationRecord older = save("house water");
        save("red apple");
        // Rows are newest first: "red apple" was saved after "house water".
        assertEquals("red apple,house water", rows());
        assertEquals(View.GONE, cameraTab().getView().findViewById(R.id.textview_empty).getVisibility());

        // The older row opens its detail screen: the photo with its translated overlay.
        list().getChildAt(1).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(older.getUid(), intent.getStringExtra("detect_object_id_extra"));
        // MainActivity is paused while the detail screen is on top, and resumed later so its lists
        // refresh.
        main.pause();
        DetailPhotoActivity detail = Robolectric.buildActivity(DetailPhotoActivity.class, intent).setup().get();
        ViewGroup textLayout = detail.findViewById(R.id.layout_text);
        // The overlay is added after the record and photo load, and a height above zero means it
        // has been laid out, which press needs to scale its point.
        waitFor(() -> textLayout.getChildCount() == 1 && textLayout.getChildAt(0).getHeight() > 0);
        View overlay = textLayout.getChildAt(0);
        assertTrue(overlay instanceof BlockOverlayView);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_content).getVisibility());
        // Without starred phrases the block style, which draws them, is not offered.
        assertEquals(View.GONE, detail.findViewById(R.id.segmented_type).getVisibility());

        // A long press on a word shows it with its translation.
        press(overlay, 500 + 100, 150, 600);
        // The dialog's views are reached through the root of one of its views.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.textview_from).getRootView();
        assertEquals("water", ((TextView) dialog.findViewById(R.id.textview_from)).getText().toString());
        assertEquals("agua", ((TextView) dialog.findViewById(R.id.textview_to)).getText().toString());
        assertEquals("Spanish", ((TextView) dialog.findViewById(R.id.textview_language_to)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // A tap beside the words shows the bare photo, a tap on it the translation again.
        press(overlay, 450, 20, 50);
        assertEquals(View.INVISIBLE, textLayout.getVisibility());
        detail.findViewById(R.id.layout_content).performClick();
        assertEquals(View.VISIBLE, textLayout.getVisibility());

        // The text-to-text button starts TextTranslatorActivity with the same record id the detail
        // screen was opened with.
        detail.findViewById(R.id.btn_text_to_text).performClick();
        Intent text = shadowOf(detail).getNextStartedActivity();
        assertEquals(TextTranslatorActivity.class.getName(), text.getComponent().getClassName());
        assertEquals(older.getUid(), text.getStringExtra("detect_object_id_extra"));

        // Starred there, it is listed under Starred once the main screen is back.
        detail.findViewById(R.id.btn_star).performClick();
        // getDetections(true) lists starred records, so the star tap has reached the shared
        // repository.
        assertEquals(older.getUid(), repository.getDetections(true).get(0).getUid());
        main.resume();
        showStarred(true);
        assertEquals("house water", rows());

        // The other one, swiped away and confirmed, leaves the list, the store and its photo.
        showStarred(false);
        // The first record on Recent is the newer one, "red apple", the row the swipe below takes
        // away.
        TranslationRecord newer = repository.getDetections(false).get(0);
        swipe(0);
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals("house water", rows());
        assertNull(repository.getDetectionById(newer.getUid()));
        // Deleting the record also removes the photo file at its stored path.
        assertFalse(new File(newer.getLanguage()).exists());
    }

    @Test
    public void photoWithoutPhrasesOpensWithAnEmptyOverlay() throws Exception {
        // The blank record reuses the first record's photo path but has no phrases and empty text;
        // it is opened directly by intent, not from the list.
        String photo = save("blank").getLanguage();
        TranslationRecord blank = new TranslationRecord("English", "Spanish", photo, new RealmList<>(), "");
        repository.saveDetectionAndNotify(blank);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailPhotoActivity.class)
                .putExtra("detect_object_id_extra", blank.getUid());
        DetailPhotoActivity detail = Robolectric.buildActivity(DetailPhotoActivity.class, intent).setup().get();
        ViewGroup textLayout = detail.findViewById(R.id.layout_text);
        // Even with no phrases, one overlay is added to the text layout and shown.
        waitFor(() -> textLayout.getChildCount() == 1);
        assertEquals(View.VISIBLE, textLayout.getVisibility());
    }

    @Test
    public void swipeTakesARecordOffTheShownListOnly() throws Exception {
        TranslationRecord house = save("house water");
        TranslationRecord apple = save("red apple");
        // Both records are starred, "red apple" later, so it is listed first under Starred.
        repository.setDetectionStarred(house, true, new Date());
        Thread.sleep(5);
        repository.setDetectionStarred(apple, true, new Date());

        // Row 1 on Recent is the older record, "house water". Cancelling keeps both rows.
        swipe(1);
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("red apple,house water", rows());
        // Off Recent, a starred record stays starred.
        swipe(1);
        confirm(DialogInterface.BUTTON_POSITIVE);
        // "house water" is off Recent but still starred, as the Starred list below shows.
        assertEquals("red apple", rows());

        showStarred(true);
        assertEquals("red apple,house water", rows());
        // Off Starred, a record still on Recent stays there; one on neither list is deleted.
        swipe(0);
        confirm(DialogInterface.BUTTON_POSITIVE);
        swipe(0);
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", rows());
        assertEquals(View.VISIBLE, cameraTab().getView().findViewById(R.id.textview_empty).getVisibility());
        assertEquals(0, repository.getDetections(true).size());
        assertNull(repository.getDetectionById(house.getUid()));
        assertFalse(new File(house.getLanguage()).exists());
        showStarred(false);
        assertEquals("red apple", rows());
    }

    @Test
    public void selectionDeletesTheMarkedRecords() throws Exception {
        // Saved in order, the rows read "three,two,one".
        save("one");
        save("two");
        save("three");
        View toolbar = cameraTab().getView().findViewById(R.id.layout_top_toolbar);
        // A long press on row 0, "three", opens selection mode and shows the selection toolbar.
        list().getChildAt(0).performLongClick();
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        // While selecting, a tap marks or unmarks the row and opens nothing.
        list().getChildAt(2).performClick();
        list().getChildAt(0).performClick();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        cameraTab().getView().findViewById(R.id.layout_remove).performClick();
        // Cancelling the dialog leaves every row and the selection in place.
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("three,two,one", rows());
        cameraTab().getView().findViewById(R.id.layout_remove).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals("three,two", rows());
        assertEquals(2, repository.getDetections(false).size());
        // After a removal the selection toolbar hides again.
        assertEquals(View.GONE, toolbar.getVisibility());

        // Back leaves selection mode with nothing marked.
        list().getChildAt(0).performLongClick();
        // Back leaves selection mode and does not finish the activity.
        main.get().onBackPressed();
        assertFalse(main.get().isFinishing());
        assertEquals(View.GONE, toolbar.getVisibility());
        assertFalse(((android.widget.CheckBox) list().getChildAt(0).findViewById(R.id.checkbox)).isChecked());

        // Select all marks both remaining rows, so confirming empties the list and the store and
        // shows the empty text.
        list().getChildAt(1).performLongClick();
        cameraTab().getView().findViewById(R.id.layout_select_all).performClick();
        cameraTab().getView().findViewById(R.id.layout_remove).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", rows());
        assertEquals(0, repository.getDetections(false).size());
        assertEquals(View.VISIBLE, cameraTab().getView().findViewById(R.id.textview_empty).getVisibility());
    }
}
