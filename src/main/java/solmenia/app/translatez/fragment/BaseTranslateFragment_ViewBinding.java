/*
 * Binds the fragment's view fields by looking up each one by id in the inflated layout and
 * assigning it directly to the package-private field. Each lookup must find a view of the expected
 * type, or Utils.findRequiredViewAsType fails, naming the field from the description string.
 * unbind does nothing, so the fields keep their views after it is called.
 */
package solmenia.app.translatez.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import solmenia.app.translatez.trans.R;
import solmenia.app.translatez.view.ActionEditText;

public class BaseTranslateFragment_ViewBinding implements Unbinder {

    /**
     * Assigns all fifteen bound fields. Each lookup is independent, so the order differs from the
     * declaration order without effect.
     */
    public BaseTranslateFragment_ViewBinding(BaseTranslateFragment fragment, View view) {
        fragment.fromTextView = Utils.findRequiredViewAsType(view, R.id.textview_from, "field 'fromTextView'", TextView.class);
        fragment.micFromButton = Utils.findRequiredViewAsType(view, R.id.btn_mic_from, "field 'micFromButton'", ImageView.class);
        fragment.languageFromLayout = Utils.findRequiredViewAsType(view, R.id.layout_language_from, "field 'languageFromLayout'", LinearLayout.class);
        fragment.languageFromTextView = Utils.findRequiredViewAsType(view, R.id.textview_language_from, "field 'languageFromTextView'", TextView.class);
        fragment.speakFromButton = Utils.findRequiredViewAsType(view, R.id.btn_speak_from, "field 'speakFromButton'", ImageButton.class);
        fragment.languageToLayout = Utils.findRequiredViewAsType(view, R.id.layout_language_to, "field 'languageToLayout'", LinearLayout.class);
        fragment.languageToTextView = Utils.findRequiredViewAsType(view, R.id.textview_language_to, "field 'languageToTextView'", TextView.class);
        fragment.toTextView = Utils.findRequiredViewAsType(view, R.id.textview_to, "field 'toTextView'", TextView.class);
        fragment.copyToButton = Utils.findRequiredViewAsType(view, R.id.btn_copy_to, "field 'copyToButton'", ImageButton.class);
        fragment.shareToButton = Utils.findRequiredViewAsType(view, R.id.btn_share_to, "field 'shareToButton'", ImageButton.class);
        fragment.speakToButton = Utils.findRequiredViewAsType(view, R.id.btn_speak_to, "field 'speakToButton'", ImageButton.class);
        fragment.loadingIndicatorView = Utils.findRequiredViewAsType(view, R.id.loading, "field 'loadingIndicatorView'", AVLoadingIndicatorView.class);
        fragment.inputLayout = Utils.findRequiredViewAsType(view, R.id.layout_input, "field 'inputLayout'", RelativeLayout.class);
        // ActionEditText is the app's own edit text class, so the id must point to that type, not
        // a plain EditText.
        fragment.inputEditText = Utils.findRequiredViewAsType(view, R.id.edittext_input, "field 'inputEditText'", ActionEditText.class);
        fragment.clearInputButton = Utils.findRequiredViewAsType(view, R.id.btn_clear_input, "field 'clearInputButton'", ImageButton.class);
    }

    /**
     * Empty body: no field is cleared and no listener is removed here.
     */
    @Override
    public void unbind() {
    }
}
