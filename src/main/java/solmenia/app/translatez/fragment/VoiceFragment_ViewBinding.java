/*
 * Binds the four views VoiceFragment declares with @BindView to its fields, after the base binding
 * has filled the inherited ones. Each is found by resource id and cast to the field's widget type,
 * and the quoted field name appears in ButterKnife's error when a required view is missing.
 */
package solmenia.app.translatez.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import solmenia.app.translatez.trans.R;

public class VoiceFragment_ViewBinding extends BaseTranslateFragment_ViewBinding {
    public VoiceFragment_ViewBinding(VoiceFragment fragment, View view) {
        super(fragment, view);
        fragment.fromLoadingView = Utils.findRequiredViewAsType(view, R.id.loading_from, "field 'fromLoadingView'", AVLoadingIndicatorView.class);
        fragment.copyFromButton = Utils.findRequiredViewAsType(view, R.id.btn_copy_from, "field 'copyFromButton'", ImageButton.class);
        fragment.shareFromButton = Utils.findRequiredViewAsType(view, R.id.btn_share_from, "field 'shareFromButton'", ImageButton.class);
        fragment.micToButton = Utils.findRequiredViewAsType(view, R.id.btn_mic_to, "field 'micToButton'", ImageView.class);
    }
}
