package solmenia.app.translatez.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.b.a;

import solmenia.app.translatez.trans.R;

/**
 * Binds the text-screen views that the base binding leaves out; the base constructor runs first so
 * its shared fields are set before these.
 */
public class TextFragment_ViewBinding extends BaseTranslateFragment_ViewBinding {
    public TextFragment_ViewBinding(TextFragment fragment, View view) {
        super(fragment, view);
        // Each lookup names the field in its message, so a layout that lacks one of these ids
        // fails at once and names the field it was missing.
        fragment.switchButton = a.c(view, R.id.btn_switch, "field 'switchButton'", ImageButton.class);
        fragment.clearFromButton = a.c(view, R.id.btn_clear_from, "field 'clearFromButton'", ImageButton.class);
        fragment.pasteFromButton = a.c(view, R.id.btn_paste_from, "field 'pasteFromButton'", ImageButton.class);
        fragment.cameraFromButton = a.c(view, R.id.btn_camera_from, "field 'cameraFromButton'", ImageButton.class);
        fragment.toLayout = a.c(view, R.id.layout_to, "field 'toLayout'", RelativeLayout.class);
        fragment.toTextView = a.c(view, R.id.textview_to, "field 'toTextView'", TextView.class);
    }
}
