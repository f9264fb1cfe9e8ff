/*
 * Manages the app's ads as a singleton that initialize must create before getInstance returns
 * anything but null. When created, it starts loading one AdMob interstitial and one native ad, and
 * keeps both for later display. showInterstitial decides whether a full-screen ad may appear,
 * based on premium status, a 30-second gap between full ads and whether an ad is ready. Closing an
 * AdMob interstitial runs the caller's callback and starts the next load, and a failed load
 * retries after five minutes. Dialogs get the native ad through getNativeAd, with
 * markNativeAdShown and canShowNativeAd enforcing a separate 15-second gap.
 */
package solmenia.app.translatez.helper;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.settings.Refreshable;
import solmenia.app.translatez.trans.R;

import java.util.Arrays;
import java.util.List;

public class AdManager {

    private static AdManager instance;
    private Context context;

    private InterstitialAd admobInterstitial;
    private com.facebook.ads.InterstitialAd facebookInterstitial;
    private UnifiedNativeAd nativeAd;

    /**
     * Epoch milliseconds of the last full-screen ad shown. It starts at 0, so the first show is
     * never blocked by the 30-second gap.
     */
    private long lastFullAdTime;
    private long lastNativeAdShownTime;
    /**
     * Held while an interstitial is on screen, run when AdMob reports it closed, then cleared so
     * it cannot run a second time.
     */
    private Refreshable adCallback;

    /**
     * Loads start straight from the constructor, so the context given to initialize is held and
     * used for as long as the singleton lives.
     */
    private AdManager(Context context) {
        this.context = context;
        loadInterstitialAd();
        loadNativeAd();
    }

    public static AdManager getInstance() {
        return instance;
    }

    private void loadAdmobInterstitial() {
        admobInterstitial = new InterstitialAd(context);
        admobInterstitial.setAdUnitId(context.getResources().getString(R.string.interstitial_ad_unit_id));
        admobInterstitial.setAdListener(new AdListener() {
            // Runs the stored callback first, then replaces the consumed ad with a fresh load.
            @Override
            public void onAdClosed() {
                if (adCallback != null) {
                    adCallback.refresh();
                    adCallback = null;
                }
                loadInterstitialAd();
            }

            // Nulling the field makes showInterstitial treat AdMob as having no ad ready, and lets
            // the delayed check tell whether a new load has started since. The retry runs 300000
            // ms (five minutes) later on the thread that created the Handler, and only if the
            // field is still null.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("Admob", String.valueOf(errorCode));
                MainApplication.logValue("admob_load_failed", 1.0f);
                admobInterstitial = null;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (admobInterstitial == null) {
                            loadAdmobInterstitial();
                        }
                    }
                }, 300000L);
            }

            @Override
            public void onAdLoaded() {
                Log.d("Admob", "Loaded");
                MainApplication.logValue("admob_loaded", 1.0f);
            }
        });
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        admobInterstitial.loadAd(adRequest);

    }

    /**
     * Requests a single native ad and keeps it when it arrives. A failed load leaves nativeAd
     * null, which keeps canShowNativeAd returning false.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(context, context.getResources().getString(R.string.native_ad_unit));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                nativeAd = unifiedNativeAd;
            }
        });
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    void loadInterstitialAd() {
        loadAdmobInterstitial();
    }

    public void markNativeAdShown() {
        lastNativeAdShownTime = System.currentTimeMillis();
    }

    /**
     * Only the first call has any effect; later calls return without change, even with another
     * context. The method is synchronized so that two threads cannot build two instances.
     */
    public synchronized static void initialize(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
            List<String> testDevices = Arrays.asList(
                    "CD4DF5FB5E336405B5DD5CFB18F4D215",
                    "A8CBCC1AB888FB9D3275A6DF29C6E21A"
            );
            RequestConfiguration requestConfiguration
                    = new RequestConfiguration.Builder()
                    .setTestDeviceIds(testDevices)
                    .build();
            MobileAds.setRequestConfiguration(requestConfiguration);
        }
    }

    /**
     * The view starts GONE and becomes VISIBLE only in onAdLoaded, so a banner that never fills
     * takes up no space in the layout.
     */
    public AdView createBannerAd(AdSize size) {
        AdView adView = new AdView(context);
        adView.setAdUnitId(context.getResources().getString(R.string.banner_ad_unit_id));
        adView.setVisibility(View.GONE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdSize(size);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });
        return adView;
    }

    /**
     * isApi skips only the 30-second gap, not the premium or readiness checks. When no ad is
     * shown, the callback runs at once on the calling thread; when an ad is shown, the callback is
     * deferred until AdMob reports the ad closed. For example, a call 20000 ms after the last show
     * with isApi false is refused and refreshes immediately.
     */
    public void showInterstitial(boolean isApi, Refreshable callback) {
        boolean canShow = !PremiumManager.getInstance().isPremium();
        if (!isApi && System.currentTimeMillis() - lastFullAdTime < 30000L) {
            canShow = false;
        }

        // The empty branches are deliberate: the chain clears canShow only when neither network
        // has a usable ad.
        if (admobInterstitial != null && admobInterstitial.isLoaded()) {
        } else if (facebookInterstitial != null && !facebookInterstitial.isAdInvalidated() && facebookInterstitial.isAdLoaded()) {
        } else {
            canShow = false;
        }

        if (canShow) {
            adCallback = callback;
            lastFullAdTime = System.currentTimeMillis();
            try {
                // When both networks are ready, the Facebook ad is shown instead of the AdMob one.
                if (facebookInterstitial != null && facebookInterstitial.isAdLoaded() && !facebookInterstitial.isAdInvalidated()) {
                    facebookInterstitial.show();
                    MainApplication.logValue("facebook_full_ad_show", 1.0f);
                } else {
                    if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                        admobInterstitial.show();
                        MainApplication.logValue("admob_full_show", 1.0f);
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        } else {
            if (callback != null) {
                callback.refresh();
            }
        }
    }

    /**
     * Without ignoreInterval, needs 15000 ms since markNativeAdShown. It is always false while no
     * native ad has loaded.
     */
    public boolean canShowNativeAd(boolean ignoreInterval) {
        boolean canShow = ignoreInterval || System.currentTimeMillis() - lastNativeAdShownTime >= 15000L;

        if (nativeAd == null) {
            canShow = false;
        }

        return canShow;
    }

    public UnifiedNativeAd getNativeAd() {
        return nativeAd;
    }

}
