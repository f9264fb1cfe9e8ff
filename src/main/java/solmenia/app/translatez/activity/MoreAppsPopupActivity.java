/*
 * Picks a promoted app from the remote config, saves its popup image to disk in the background,
 * and later shows it as an in-house ad screen. getPromoApp builds a PromoApp from the first
 * "db-more-apps" entry that has "popup-enabled" set. cacheImage downloads that entry's image to
 * the path from getPopupImagePath. showAppPopup launches the ad only after that download has
 * finished for the same popupId. It also needs at least a day since the last popup, the app not
 * installed, a non-premium user, and a popupId not shown before.
 */
package solmenia.app.translatez.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;

import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.helper.PremiumManager;
import solmenia.app.translatez.utils.PromoApp;

import java.io.File;
import java.net.URL;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class MoreAppsPopupActivity extends BaseActivity {
    /**
     * Passes the promo fields to InHouseAdsActivity as extras. It stores popupId as a preference
     * key, which showAppPopup later checks with has() so the same popup is never launched twice.
     */
    private void launchInHouseAds(PromoApp promoApp) {
        try {
            MainApplication.getApplicationInstance().pendingCount += 2;
            Intent intent = new Intent(this, InHouseAdsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", promoApp.title);
            bundle.putString("bundleid", promoApp.bundleId);
            bundle.putString("description", promoApp.description);
            bundle.putString("icon-url", promoApp.iconUrl);
            bundle.putString("imgurl", promoApp.imageUrl);
            bundle.putString("targeturl", promoApp.targetUrl);
            intent.putExtras(bundle);
            MainApplication.putPreference(promoApp.popupId, "");
            startActivity(intent);
            MainApplication.savePreferences();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each check in turn can end the call. A skip for time or an installed app is logged, while a
     * skip for premium, a missing image, a disabled popup or an already shown popup is silent.
     */
    protected void showAppPopup(PromoApp promoApp) {
        if (promoApp == null) {
            return;
        }
        Date datePreference = MainApplication.getDatePreference("KEY_APP_LAST_APP_POPUP_DATE");
        // 86400000 ms is 24 hours: a popup 20 hours after the last one is skipped, one 25 hours
        // after goes ahead.
        if (datePreference != null && new Date().getTime() - datePreference.getTime() < 86400000) {
            MainApplication.logValue("skip_app_popup__timespan_toosmall", 1.0f);
        } else if (promoApp.bundleId != null && MainApplication.isPackageInstalled(promoApp.bundleId, this)) {
            MainApplication.logValue("skip_app_popup__app_installed", 1.0f);
        } else if (!PremiumManager.getInstance().isPremium()) {
            try {
                // The file exists only once cacheImage has renamed a finished download to this
                // path.
                File file = new File(MainApplication.getPopupImagePath(promoApp.popupId));
                if (file.exists()) {
                    if (promoApp.popupEnabled) {
                        if (!MainApplication.getPreferences().has(promoApp.popupId)) {
                            // A file that fails to decode leaves bitmap null, so nothing launches
                            // and the date below is not stamped.
                            MainApplication.getApplicationInstance().bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            if (MainApplication.getApplicationInstance().bitmap != null) {
                                launchInHouseAds(promoApp);
                                // Stamped only after a launch, so skipped or failed attempts do
                                // not start the 24-hour gap.
                                MainApplication.setDatePreference(new Date(), "KEY_APP_LAST_APP_POPUP_DATE");
                                MainApplication.savePreferences();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void cacheImage(final PromoApp promoApp) {
        // Only enabled promos with a non-empty popupId are cached, matching the conditions
        // showAppPopup later checks.
        if (promoApp != null && promoApp.popupId.length() > 0 && promoApp.popupEnabled) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        File file = new File(MainApplication.getPopupImagePath(promoApp.popupId));
                        // An existing file is never downloaded again, even if imageUrl changes for
                        // the same popupId. The download takes the name only once it is whole.
                        if (!file.exists()) {
                            File part = new File(file.getPath() + ".part");
                            // If the download throws, the exception is printed, the rename is
                            // skipped, and the final path still does not exist.
                            FileUtils.copyURLToFile(new URL(promoApp.imageUrl), part);
                            part.renameTo(file);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Returns the first entry with popup-enabled true. Disabled entries before it are parsed and
     * dropped. A missing array, no enabled entry, or any JSON error all give null.
     */
    protected PromoApp getPromoApp() {
        try {
            JSONArray promoApps = MainApplication.getRemoteConfig().optJSONArray("db-more-apps");
            if (promoApps != null) {
                for (int i = 0; i < promoApps.length(); i++) {
                    JSONObject promoJson = promoApps.getJSONObject(i);
                    PromoApp promoApp = new PromoApp();
                    // optString without a fallback yields "" for a missing key, so these fields
                    // are not null for absent keys either.
                    promoApp.title = promoJson.optString("title");
                    promoApp.bundleId = promoJson.optString("bundleid");
                    promoApp.iconUrl = promoJson.optString("icon-url");
                    promoApp.description = promoJson.optString("description", "");
                    promoApp.imageUrl = promoJson.optString("imgurl", "");
                    promoApp.popupEnabled = promoJson.optBoolean("popup-enabled", false);
                    promoApp.popupId = promoJson.optString("popupid", "");
                    promoApp.targetUrl = promoJson.optString("targeturl", "");
                    if (promoApp.popupEnabled) {
                        return promoApp;
                    }
                }
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }
}
