/*
 * Binds TextFragment's switch, clear, paste and camera buttons, its to side layout and its to side
 * text view from the inflated view, after the base binding has filled the inherited fields.
 */
package solmenia.app.translatez.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import solmenia.app.translatez.trans.R;

public class TextFragment_ViewBinding extends BaseTranslateFragment_ViewBinding {
    public TextFragment_ViewBinding(TextFragment fragment, View view) {
        super(fragment, view);
        // Each lookup goes by resource id and casts to the field's widget type. The quoted name is
        // used in ButterKnife's error when a required view is missing.
        fragment.switchButton = Utils.findRequiredViewAsType(view, R.id.btn_switch, "field 'switchButton'", ImageButton.class);
        fragment.clearFromButton = Utils.findRequiredViewAsType(view, R.id.btn_clear_from, "field 'clearFromButton'", ImageButton.class);
        fragment.pasteFromButton = Utils.findRequiredViewAsType(view, R.id.btn_paste_from, "field 'pasteFromButton'", ImageButton.class);
        fragment.cameraFromButton = Utils.findRequiredViewAsType(view, R.id.btn_camera_from, "field 'cameraFromButton'", ImageButton.class);
        fragment.toLayout = Utils.findRequiredViewAsType(view, R.id.layout_to, "field 'toLayout'", RelativeLayout.class);
        fragment.toTextView = Utils.findRequiredViewAsType(view, R.id.textview_to, "field 'toTextView'", TextView.class);
    }
}
