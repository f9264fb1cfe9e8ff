package solmenia.app.translatez.activity;

import android.content.Intent;
import android.os.Build;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdSize;

import solmenia.app.translatez.helper.AdManager;
import solmenia.app.translatez.helper.PremiumManager;
import solmenia.app.translatez.model.LanguageSide;
import solmenia.app.translatez.trans.R;
import solmenia.app.translatez.utils.ClipboardUtils;

/**
 * Base of every screen: the toolbar, billing and the premium state, banner ads, sharing, the
 * clipboard, the image picker and the language selector.
 */
public class BaseActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    static final String[] PRODUCT_IDS = {"onetime", "sub.monthly", "sub.yearly.trial1"};

    public static BillingProcessor billingProcessor;

    Toolbar toolbar;

    protected void initBilling() {
        if (billingProcessor == null) {
            billingProcessor = new BillingProcessor(getApplicationContext(), null, this);
        }
        billingProcessor.initialize();
    }

    /**
     * The upgrade screen; with forResult its answer comes back to onActivityResult as code 4.
     */
    public void openUpgradePremium(boolean forResult) {
        Intent intent = new Intent(this, UpgradePremiumActivity.class);
        if (forResult) {
            startActivityForResult(intent, 4);
        } else {
            startActivity(intent);
        }
    }

    public void restorePurchases() {
        if (billingProcessor != null) {
            billingProcessor.loadOwnedPurchasesFromGoogle();
            updatePremium();
        }
    }

    protected void subscribe(String productId) {
        if (billingProcessor != null) {
            billingProcessor.subscribe(this, productId);
        }
    }

    protected void purchase(String productId) {
        if (billingProcessor != null) {
            billingProcessor.purchase(this, productId);
        }
    }

    /**
     * Premium is what billing answers for any of the products.
     */
    private void updatePremium() {
        boolean premium = false;
        for (String productId : PRODUCT_IDS) {
            premium |= billingProcessor.isPurchased(productId) || billingProcessor.isSubscribed(productId);
        }
        PremiumManager.getInstance().setPremium(premium);
        onPremiumUpdated();
        closeIfPremium();
    }

    protected void closeIfPremium() {
    }

    /**
     * Billing answers the activity that created it; a screen in front checks the premium state
     * whenever it shows, for example on return from the store's purchase screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        closeIfPremium();
    }

    public void onPremiumUpdated() {
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        updatePremium();
    }

    @Override
    public void onPurchaseHistoryRestored() {
        updatePremium();
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }

    @Override
    public void onBillingInitialized() {
        updatePremium();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (billingProcessor == null || !billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Puts a banner into R.id.layout_ads when the screen has one and the user is not premium.
     */
    protected void loadAdsIfNeeded() {
        ViewGroup layoutAds = findViewById(R.id.layout_ads);
        if (layoutAds == null || PremiumManager.getInstance().isPremium() || AdManager.getInstance() == null) {
            return;
        }
        layoutAds.removeAllViews();
        layoutAds.addView(AdManager.getInstance().createBannerAd(AdSize.BANNER));
    }

    protected void clearAds() {
        ViewGroup layoutAds = findViewById(R.id.layout_ads);
        if (layoutAds != null) {
            layoutAds.removeAllViews();
        }
    }

    public void shareText(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, null));
    }

    public void copyToClipboard(String text) {
        ClipboardUtils.copyToClipboard(this, text);
    }

    /**
     * The gallery picker; the chosen image comes back to onActivityResult as code 3.
     */
    protected void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, null), 3);
    }

    /**
     * LanguageActivity for result code 2, with the extras it reads.
     */
    public void openLanguageSelector(String languageId, LanguageSide side, int fromTabIndex, boolean offlineMode) {
        Intent intent = new Intent(this, LanguageActivity.class);
        intent.putExtra("language_id_extra", languageId);
        intent.putExtra("type_language_extra", side);
        intent.putExtra("from_tab_index_extra", fromTabIndex);
        intent.putExtra("offline_mode_extra", offlineMode);
        startActivityForResult(intent, 2);
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.stay);
    }

    /**
     * The status bar takes the colour of the selected tab: 0 text, 1 voice, 2 camera.
     */
    protected void applyStatusBarColor(int tabIndex) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        int[] colors = {R.color.colorPrimaryDark, R.color.statusTabVoiceColor, R.color.statusTabCameraColor};
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colors[Math.min(tabIndex, 2)]));
    }
}
