/*
 * Checks the premium gate: the upgrade screen reached from the drawer, the restore of purchases,
 * and which screens the gallery item and the Offline item open for unpaid and paid users.
 * startMain and drawerItem are also used by the offline and photo tests. Premium is turned on
 * inside a running activity by setting Paid and then restoring from the drawer, after which the
 * upgrade item and ads disappear.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.anjlab.android.iab.v3.Paid;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import solmenia.app.translatez.activity.LanguageActivity;
import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.activity.UpgradePremiumActivity;
import solmenia.app.translatez.helper.PremiumManager;
import solmenia.app.translatez.helper.SettingsStore;
import solmenia.app.translatez.trans.R;

public class PremiumTest extends AppTest {

    static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the work posted during startup before a test reads state.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps a drawer item; its action runs 200 ms after the drawer starts closing. */
    static void drawerItem(MainActivity main, int id) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        // Advancing 500 ms covers the 200 ms delay with room to spare, so the item's action has
        // run on return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void upgradeFromDrawerEndsUnpaidAndRestoreFindsNothing() {
        MainActivity main = startMain();
        drawerItem(main, R.id.nav_upgrade);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(UpgradePremiumActivity.class.getName(), intent.getComponent().getClassName());

        UpgradePremiumActivity upgrade = Robolectric.buildActivity(UpgradePremiumActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping trial, monthly and one-time does not make the user premium, as the isPremium
        // check after the idle shows.
        upgrade.findViewById(R.id.btn_trial).performClick();
        upgrade.findViewById(R.id.btn_monthly).performClick();
        upgrade.findViewById(R.id.btn_onetime).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back is ignored here: the screen stays open.
        upgrade.onBackPressed();
        assertFalse(upgrade.isFinishing());
        assertFalse(PremiumManager.getInstance().isPremium());

        // Only the close button finishes the screen, with RESULT_OK.
        upgrade.findViewById(R.id.btn_close).performClick();
        assertTrue(upgrade.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(upgrade).getResultCode());

        // Restore with no purchase leaves the user unpaid and the upgrade item visible.
        drawerItem(main, R.id.nav_restore);
        assertFalse(PremiumManager.getInstance().isPremium());
        assertTrue(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_upgrade).isVisible());
    }

    @Test
    public void premiumGateOpensUpgradeUnpaidAndGalleryAndOfflinePaid() {
        MainActivity main = startMain();
        ShadowActivity shadow = shadowOf(main);
        ViewGroup ads = main.findViewById(R.id.layout_ads);
        // An unpaid user has one child in the ads layout; it drops to zero once premium.
        assertEquals(1, ads.getChildCount());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.item_gallery));
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(UpgradePremiumActivity.class.getName(), gallery.intent.getComponent().getClassName());
        // For an unpaid user the gallery item opens the upgrade screen with request code 4; a paid
        // user with storage granted gets code 3.
        assertEquals(4, gallery.requestCode);
        drawerItem(main, R.id.nav_offline);
        assertEquals(UpgradePremiumActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        Paid.set(true);
        // Restore after Paid.set(true) makes the user premium and records the premium flag in
        // SettingsStore.
        drawerItem(main, R.id.nav_restore);
        assertTrue(PremiumManager.getInstance().isPremium());
        assertTrue(SettingsStore.isPremiumUpdated());
        assertFalse(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_upgrade).isVisible());
        assertEquals(0, ads.getChildCount());

        // Storage is granted so the gallery item starts the picker directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.item_gallery));
        gallery = shadow.getNextStartedActivityForResult();
        assertEquals(3, gallery.requestCode);
        // The picker is wrapped in a chooser; its EXTRA_INTENT carries the ACTION_GET_CONTENT
        // request.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        drawerItem(main, R.id.nav_offline);
        Intent offline = shadow.getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), offline.getComponent().getClassName());
        // For a paid user the Offline item opens LanguageActivity with offline_mode_extra set to
        // true.
        assertTrue(offline.getBooleanExtra("offline_mode_extra", false));

        // The upgrade screen closes itself for a premium user.
        UpgradePremiumActivity upgrade = Robolectric.buildActivity(UpgradePremiumActivity.class).setup().get();
        // Built directly for a premium user, the upgrade screen is already finishing after setup.
        assertTrue(upgrade.isFinishing());
    }
}
