/*
 * Full-screen premium upgrade screen showing prices for a one-time product and two subscriptions,
 * with buttons that call purchase or subscribe. onCreate binds the views, sizes the padding view
 * once layout is known, shows "..." placeholders, then loads prices. The one-time price is fetched
 * from the shared BaseActivity.billingProcessor on a background thread, which then starts a second
 * thread for the subscription prices. Each price is posted to the UI thread. A failed load is
 * logged only while the device is connected. The screen is left only through finishWithResult,
 * which returns RESULT_OK.
 */
package solmenia.app.translatez.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;

import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.helper.PremiumManager;
import solmenia.app.translatez.trans.R;
import solmenia.app.translatez.utils.AppUtils;
import solmenia.app.translatez.utils.ConnectivityReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UpgradePremiumActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.layout_content)
    LinearLayout contentLayout;

    @BindView(R.id.view_padding)
    View paddingView;

    @BindView(R.id.textview_price_monthly)
    TextView priceMonthlyTextView;

    @BindView(R.id.textview_price_onetime)
    TextView priceOneTimeTextView;

    @BindView(R.id.textview_price_trial)
    TextView priceTrialTextView;

    /**
     * Runs the billing query off the UI thread. The subscription load starts only from here, so a
     * null billingProcessor skips both.
     */
    private void loadOneTimePrice() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BillingProcessor billingProcessor = BaseActivity.billingProcessor;
                if (billingProcessor != null) {
                    final SkuDetails skuDetails = billingProcessor.a("onetime");
                    if (skuDetails != null) {
                        // Views may only be changed on the UI thread, so the price is posted
                        // there.
                        UpgradePremiumActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UpgradePremiumActivity.this.setPriceText(UpgradePremiumActivity.this.priceOneTimeTextView, skuDetails.priceText);
                            }
                        });
                    } else if (ConnectivityReceiver.isConnected()) {
                        MainApplication.logValue("load_price_failed", 1.0f);
                    }
                    // Subscriptions are loaded whether or not the one-time price was found.
                    UpgradePremiumActivity.this.loadSubscriptionPrices();
                } else if (ConnectivityReceiver.isConnected()) {
                    MainApplication.logValue("load_price_failed", 1.0f);
                }
            }
        }).start();
    }

    private void loadPrices() {
        loadOneTimePrice();
    }

    private void loadSubscriptionPrices() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (BaseActivity.billingProcessor != null) {
                    boolean loaded = false;
                    // These ids must match the case labels in the switch below, or their prices
                    // stay "...".
                    ArrayList<String> productIds = new ArrayList<>(Arrays.asList("sub.yearly.trial1", "sub.monthly"));
                    List<SkuDetails> skuDetailsList = BaseActivity.billingProcessor.a(productIds);
                    if (skuDetailsList != null) {
                        for (final SkuDetails skuDetails : skuDetailsList) {
                            if (skuDetails != null) {
                                UpgradePremiumActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        switch (skuDetails.productId) {
                                            case "sub.yearly.trial1":
                                                UpgradePremiumActivity.this.setTrialPrice(skuDetails.priceText);
                                                break;
                                            case "sub.monthly":
                                                UpgradePremiumActivity.this.setPriceText(UpgradePremiumActivity.this.priceMonthlyTextView, skuDetails.priceText);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                                // Set for any non-null entry, even one with an id the switch
                                // ignores, so such an entry alone suppresses the failure log.
                                loaded = true;
                            }
                        }
                    }
                    if (!loaded && ConnectivityReceiver.isConnected()) {
                        MainApplication.logValue("load_price_failed", 1.0f);
                    }
                } else if (ConnectivityReceiver.isConnected()) {
                    MainApplication.logValue("load_price_failed", 1.0f);
                }
            }
        }).start();
    }

    /**
     * Measured height is only known after layout, so the work waits for the first global layout.
     * The listener removes itself so it runs only once.
     */
    private void adjustPaddingView() {
        this.contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                UpgradePremiumActivity.this.contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int measuredHeight = UpgradePremiumActivity.this.contentLayout.getMeasuredHeight();
                int dpToPx = (int) AppUtils.dpToPx(285.0f, UpgradePremiumActivity.this.getApplicationContext());
                int dpToPx2 = (int) AppUtils.dpToPx(250.0f, UpgradePremiumActivity.this.getApplicationContext());
                Resources resources = UpgradePremiumActivity.this.getResources();
                // getIdentifier returns 0 when the dimension does not exist, and the bar height
                // then counts as 0.
                int navigationBarId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                // Space left over besides the fixed blocks and the navigation bar, but at least 15dp
                int paddingHeight = Math.max((measuredHeight - dpToPx) - dpToPx2 - (navigationBarId > 0 ? resources.getDimensionPixelSize(navigationBarId) : 0),
                        (int) AppUtils.dpToPx(15.0f, UpgradePremiumActivity.this.getApplicationContext()));
                // Example at 3 px per dp: a 2000 px layout minus 855 px, 750 px and a 144 px bar
                // leaves 251 px. A result below 45 px becomes 45 px.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) UpgradePremiumActivity.this.paddingView.getLayoutParams();
                layoutParams.height = paddingHeight;
                UpgradePremiumActivity.this.paddingView.setLayoutParams(layoutParams);
            }
        });
    }

    private void setTrialPrice(String price) {
        this.priceTrialTextView.setText(getString(R.string.price_trial, price));
    }

    /**
     * The transition is set right after finish so the screen slides down instead of using the
     * default exit animation.
     */
    private void finishWithResult() {
        setResult(RESULT_OK, new Intent());
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_down);
    }

    /**
     * Back presses are ignored, so only the close button or closeIfPremium leaves this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        // Each purchase button calls purchase or subscribe and then logs its tap event.
        switch (view.getId()) {
            case R.id.btn_close:
                finishWithResult();
                return;
            case R.id.btn_monthly:
                subscribe("sub.monthly");
                MainApplication.logValue("z_tap_button_monthly", 1.0f);
                return;
            case R.id.btn_onetime:
                purchase("onetime");
                MainApplication.logValue("z_tap_button_onetime", 1.0f);
                return;
            case R.id.btn_trial:
                subscribe("sub.yearly.trial1");
                MainApplication.logValue("button_free_trial", 1.0f);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar so the screen covers the whole display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_upgrade_premium);
        ButterKnife.bind(this);
        adjustPaddingView();
        // Placeholders remain if a price never loads, for example with billingProcessor null.
        setTrialPrice("...");
        setPriceText(this.priceMonthlyTextView, "...");
        setPriceText(this.priceOneTimeTextView, "...");
        loadPrices();
        MainApplication.logValue("upgrade_activity_oncreate", 1.0f);
    }

    /**
     * Overrides the base hook so a premium user leaves through finishWithResult, returning
     * RESULT_OK like the close button.
     */
    @Override
    protected void closeIfPremium() {
        if (PremiumManager.getInstance().isPremium()) {
            finishWithResult();
        }
    }

    private void setPriceText(TextView textView, String price) {
        textView.setText(price);
    }
}
