/*
 * Covers drawer and back behaviour of MainActivity, the quick-open switch in the settings sheet,
 * and text shared into the app. The quick-open switch is checked through the stored setting and
 * the notification with id 1001, whose tap intent is saved and later used to start a new
 * MainActivity. Shared text arrives as ACTION_SEND intents, first at start-up and then through
 * newIntent, and is awaited on the text tab while the clock is advanced by hand. Back is pressed
 * three times: first to close the drawer, then to leave camera selection, and finally to finish
 * the activity.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.fragment.CameraFragment;
import solmenia.app.translatez.fragment.SettingsBottomSheetDialog;
import solmenia.app.translatez.fragment.TextFragment;
import solmenia.app.translatez.helper.SettingsStore;
import solmenia.app.translatez.helper.TranslationRepository;
import solmenia.app.translatez.trans.R;
import solmenia.app.translatez.translation.TranslationRecord;

public class DrawerTest extends AppTest {

    /**
     * Runs only tasks already due on the main looper; unlike idleFor it does not move the clock
     * forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void quickOpenSwitchPostsAndRemovesNotificationThatOpensTextTab() {
        MainActivity main = PremiumTest.startMain();
        PremiumTest.drawerItem(main, R.id.nav_settings);
        // The settings sheet's view is found by its fragment type through page.
        Switch quickOpen = page(main, SettingsBottomSheetDialog.class).findViewById(R.id.switch_noti);
        NotificationManager manager = main.getSystemService(NotificationManager.class);

        quickOpen.performClick();
        assertTrue(SettingsStore.isQuickOpenApp());
        Notification notification = shadowOf(manager).getNotification(1001);
        assertNotNull(notification);
        // The tap intent is kept before the switch is turned off, because the notification is gone
        // afterwards.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        quickOpen.performClick();
        assertFalse(SettingsStore.isQuickOpenApp());
        assertNull(shadowOf(manager).getNotification(1001));

        // The stored tab is the voice tab; the notification's intent opens the text tab.
        SettingsStore.setSelectedTab(1);
        // Starting MainActivity with the kept intent and idling lets it pick its tab; it lands on
        // index 0 even though 1 is stored.
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        idle();
        assertEquals(0, ((ViewPager) opened.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void sharedTextsLandTranslatedOnTextTab() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, share("hola")).setup();
        final MainActivity main = controller.get();
        // A shared text opens the text tab, index 0, at once.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        // The shared text is set 500 ms after the intent is handled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // translated compares the source exactly and the translation ignoring case.
        waitFor(() -> translated(main, "hola", "hello"));

        // newIntent hands the second share to the same activity, which again shows the text tab.
        controller.newIntent(share("buenos días"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> translated(main, "buenos días", "good morning"));
        assertEquals(0, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
    }

    private static Intent share(String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    /**
     * Returns the view of the first attached fragment of the given type, or null when none is
     * attached.
     */
    static View page(MainActivity main, Class<?> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        return null;
    }

    private static boolean translated(MainActivity main, String text, String translation) {
        View page = page(main, TextFragment.class);
        String from = ((TextView) page.findViewById(R.id.textview_from)).getText().toString();
        String to = ((TextView) page.findViewById(R.id.textview_to)).getText().toString();
        return from.equals(text) && to.equalsIgnoreCase(translation);
    }

    @Test
    public void backClosesDrawerThenCameraSelectionThenExitsWithoutNativeAd() {
        // One detection without a photo gives the camera list a row to long-press.
        TranslationRepository.getInstance().saveDetection(new TranslationRecord("hello", "hola", null, null, "en-es"));
        // The stored tab is set before start-up, so the activity opens on the camera tab.
        SettingsStore.setSelectedTab(2);
        MainActivity main = PremiumTest.startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is open once pending work has run.
        drawer.openDrawer(Gravity.START, false);
        idle();
        main.onBackPressed();
        // Robolectric draws no frames: the closing drawer settles on the next computeScroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        idle();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(main.isFinishing());

        View camera = page(main, CameraFragment.class);
        ((RecyclerView) camera.findViewById(R.id.recycler_view)).getChildAt(0).performLongClick();
        View selectionBar = camera.findViewById(R.id.layout_top_toolbar);
        assertEquals(View.VISIBLE, selectionBar.getVisibility());
        main.onBackPressed();
        // The second back only leaves selection mode; the activity keeps running.
        assertEquals(View.GONE, selectionBar.getVisibility());
        assertFalse(main.isFinishing());

        // No native ad ever fills here: the code exits plainly, without its exit dialog.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
