/*
 * Looks up each required view of TextTranslatorActivity in the inflated source view and assigns it
 * to the activity's field of the same role, after the base class has bound its own views.
 */
package solmenia.app.translatez.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import solmenia.app.translatez.trans.R;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.wang.avi.AVLoadingIndicatorView;

public class TextTranslatorActivity_ViewBinding extends BaseActivity_ViewBinding {
    private TextTranslatorActivity target;

    public TextTranslatorActivity_ViewBinding(TextTranslatorActivity target, View source) {
        // The base binding runs first, so fields declared in BaseActivity are set before this
        // class's.
        super(target, source);
        this.target = target;
        // findRequiredViewAsType throws if the id is absent or the view is not of the given class.
        // The quoted text names the field in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.fromLanguageSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_from_language, "field 'fromLanguageSpinner'", MaterialSpinner.class);
        target.toLanguageSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_to_language, "field 'toLanguageSpinner'", MaterialSpinner.class);
        target.fromTextView = Utils.findRequiredViewAsType(source, R.id.textview_from, "field 'fromTextView'", TextView.class);
        target.copyFromButton = Utils.findRequiredViewAsType(source, R.id.btn_copy_from, "field 'copyFromButton'", ImageButton.class);
        target.shareFromButton = Utils.findRequiredViewAsType(source, R.id.btn_share_from, "field 'shareFromButton'", ImageButton.class);
        target.viewFromButton = Utils.findRequiredViewAsType(source, R.id.btn_view_from, "field 'viewFromButton'", ImageButton.class);
        target.toTextView = Utils.findRequiredViewAsType(source, R.id.textview_to, "field 'toTextView'", TextView.class);
        target.copyToButton = Utils.findRequiredViewAsType(source, R.id.btn_copy_to, "field 'copyToButton'", ImageButton.class);
        target.shareToButton = Utils.findRequiredViewAsType(source, R.id.btn_share_to, "field 'shareToButton'", ImageButton.class);
        target.viewToButton = Utils.findRequiredViewAsType(source, R.id.btn_view_to, "field 'viewToButton'", ImageButton.class);
        // The loading indicator is a third-party view class and is cast like the others.
        target.loadingIndicatorView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingIndicatorView'", AVLoadingIndicatorView.class);
    }
}
