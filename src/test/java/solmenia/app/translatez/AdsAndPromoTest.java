/*
 * Checks the in-house promo popup and the ad no-fill paths by starting the whole app under
 * Robolectric. popupOnStart starts MainActivity and scans the activities it launched for
 * InHouseAdsActivity. The first test follows the popup from fetching the config and caching its
 * image to the once-a-day and installed-app rules. The second points ApiConfig at a port with no
 * server. The third checks that every ad request fails to fill while the app still carries on.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.Date;

import solmenia.app.translatez.activity.InHouseAdsActivity;
import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.helper.AdManager;
import solmenia.app.translatez.trans.R;
import solmenia.app.translatez.utils.ApiConfig;

public class AdsAndPromoTest extends AppTest {

    /**
     * Id of the popup-enabled entry; it names both the cached image file and a preferences key.
     */
    private static final String POPUP_ID = "standin_phrasebook_1";

    /** The InHouseAdsActivity a fresh start of the app opens, or null. */
    private static Intent popupOnStart() {
        MainActivity main = PremiumTest.startMain();
        Intent next;
        // Drains the queue of started activities, skipping other intents; the loop ends at null.
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            // Implicit intents have no component, so the null check keeps them from matching.
            if (InHouseAdsActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void configIsParsedImageCachedAndPopupShownOnceADayUnlessInstalled() throws Exception {
        // The first start shows nothing, since the popup image is only fetched during it; the test
        // waits until the file is non-empty.
        assertNull(popupOnStart());
        File image = new File(MainApplication.getPopupImagePath(POPUP_ID));
        waitFor(() -> image.length() > 0);
        JSONArray apps = MainApplication.getRemoteConfig().getJSONArray("db-more-apps");
        assertEquals(2, apps.length());

        // The next start shows the popup-enabled entry's cached image.
        Intent popup = popupOnStart();
        assertEquals("standin.promo.phrasebook", popup.getStringExtra("bundleid"));
        InHouseAdsActivity ads = Robolectric.buildActivity(InHouseAdsActivity.class, popup).setup().get();
        ImageView imageView = ads.findViewById(R.id.imgViewPopUp);
        // The popup shows the very bitmap MainApplication holds rather than a fresh decode.
        assertSame(MainApplication.getInstance().bitmap, ((BitmapDrawable) imageView.getDrawable()).getBitmap());
        imageView.performClick();
        assertEquals("market://details?id=standin.promo.phrasebook", shadowOf(ads).getNextStartedActivity().getDataString());
        assertTrue(ads.isFinishing());

        // Shown once a day: a day later it may show again, but not for an installed app.
        MainApplication.getPreferences().remove(POPUP_ID);
        // With the id's preference removed, the same-day date limit alone still keeps the popup
        // away.
        assertNull(popupOnStart());
        // Moves the last popup date back one day and one minute (86,460,000 ms), just outside the
        // daily window.
        MainApplication.setDatePreference(new Date(System.currentTimeMillis() - 86400000L - 60000L), "KEY_APP_LAST_APP_POPUP_DATE");
        PackageInfo installed = new PackageInfo();
        installed.packageName = "standin.promo.phrasebook";
        shadowOf(MainApplication.getInstance().getPackageManager()).installPackage(installed);
        assertNull(popupOnStart());
        shadowOf(MainApplication.getInstance().getPackageManager()).deletePackage("standin.promo.phrasebook");
        // Once the promoted package is gone again, the popup returns.
        assertNotNull(popupOnStart());
    }

    @Test
    public void withoutServerAppRunsWithoutPopup() {
        // Nothing listens on port 1, so the config fetch fails quickly.
        ApiConfig.baseUrl = "http://127.0.0.1:1";
        assertNull(popupOnStart());
        assertFalse(MainApplication.getRemoteConfig().has("db-more-apps"));
        // A second start without the config also stays popup-free.
        assertNull(popupOnStart());
    }

    @Test
    public void adsNeverFillSoEveryNoFillPathRuns() {
        // Cleared so the failure counts below start from zero.
        ShadowLog.clear();
        // The platform starts the manifest's providers with the process; Robolectric on first use.
        MainApplication.getInstance().getContentResolver().acquireContentProviderClient("solmenia.app.translatez.lifecycle-process");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the ad loads posted during setup.
        shadowOf(Looper.getMainLooper()).idle();
        AdManager adManager = AdManager.getInstance();
        assertFalse(adManager.canShowNativeAd(true));
        assertFalse(adManager.canShowNativeAd(false));
        final boolean[] called = {false};
        adManager.showInterstitial(true, () -> called[0] = true);
        // With no interstitial loaded, the continuation runs at once.
        assertTrue(called[0]);
        // The banner stays hidden; the failed interstitial is retried after five minutes.
        View banner = ((ViewGroup) controller.get().findViewById(R.id.layout_ads)).getChildAt(0);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(1, failedInterstitialLoads());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        // Idling five minutes fires the retry, which fails again and logs a second failure.
        assertEquals(2, failedInterstitialLoads());

        // Back from the background with no native ad: no resume dialog.
        controller.pause().stop();
        // The process-level stop is reported after a short delay, so the looper runs a second
        // before inBackground is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(MainApplication.getInstance().inBackground);
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static long failedInterstitialLoads() {
        // Counts the log entries of the tag whose message marks a failed interstitial load.
        return ShadowLog.getLogsForTag("AppEventsLogger").stream().filter(item -> item.msg.equals("admob_load_failed")).count();
    }
}
