/*
 * Assigns the five views that UpgradePremiumActivity marks with @BindView from the inflated source
 * view, after the base class binding has run.
 */
package solmenia.app.translatez.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import solmenia.app.translatez.trans.R;

public class UpgradePremiumActivity_ViewBinding extends BaseActivity_ViewBinding {
    private UpgradePremiumActivity target;

    public UpgradePremiumActivity_ViewBinding(UpgradePremiumActivity target, View source) {
        super(target, source);
        this.target = target;
        // Throws naming the field if the id is missing or the view is not a LinearLayout.
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'contentLayout'", LinearLayout.class);
        // paddingView is a plain View, so it is looked up without a type check.
        target.paddingView = Utils.findRequiredView(source, R.id.view_padding, "field 'paddingView'");
        target.priceTrialTextView = Utils.findRequiredViewAsType(source, R.id.textview_price_trial, "field 'priceTrialTextView'", TextView.class);
        target.priceMonthlyTextView = Utils.findRequiredViewAsType(source, R.id.textview_price_monthly, "field 'priceMonthlyTextView'", TextView.class);
        target.priceOneTimeTextView = Utils.findRequiredViewAsType(source, R.id.textview_price_onetime, "field 'priceOneTimeTextView'", TextView.class);
    }
}
