/*
 * Binds seven view fields by id and reads three strings from the resources of the view's context,
 * assigning each directly to the fragment's package-private fields. A missing view or one of the
 * wrong type makes the lookup fail with the field named in its message. unbind does nothing.
 */
package solmenia.app.translatez.fragment;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import solmenia.app.translatez.trans.R;

public class CameraFragment_ViewBinding implements Unbinder {

    public CameraFragment_ViewBinding(CameraFragment fragment, View view) {
        fragment.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        fragment.emptyTextView = Utils.findRequiredViewAsType(view, R.id.textview_empty, "field 'emptyTextView'", TextView.class);
        fragment.controllerLayout = Utils.findRequiredViewAsType(view, R.id.layout_top_toolbar, "field 'controllerLayout'", LinearLayout.class);
        fragment.selectAllLayout = Utils.findRequiredViewAsType(view, R.id.layout_select_all, "field 'selectAllLayout'", LinearLayout.class);
        fragment.cancelLayout = Utils.findRequiredViewAsType(view, R.id.layout_cancel, "field 'cancelLayout'", LinearLayout.class);
        fragment.removeLayout = Utils.findRequiredViewAsType(view, R.id.layout_remove, "field 'removeLayout'", LinearLayout.class);
        fragment.cameraButton = Utils.findRequiredViewAsType(view, R.id.fab_camera, "field 'cameraButton'", FloatingActionButton.class);

        // The strings come from the inflated view's context, so they follow that context's locale
        // and configuration.
        Resources res = view.getContext().getResources();
        fragment.emptyStarred = res.getString(R.string.empty_starred);
        fragment.emptyTranslator = res.getString(R.string.empty_translator);
        fragment.confirmDeleteMsg = res.getString(R.string.confirm_delete_msg);
    }

    /**
     * Empty body, so the views and strings stay assigned to the fragment.
     */
    @Override
    public void unbind() {
    }
}
