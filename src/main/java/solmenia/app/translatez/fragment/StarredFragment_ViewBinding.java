/*
 * Assigns StarredFragment's recycler and empty-layout fields from the inflated view when
 * ButterKnife.bind runs. Each lookup throws an exception carrying the quoted field description if
 * the id is missing or the view has the wrong type.
 */
package solmenia.app.translatez.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import solmenia.app.translatez.trans.R;

public class StarredFragment_ViewBinding implements Unbinder {
    public StarredFragment_ViewBinding(StarredFragment target, View source) {
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'emptyLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
    }
}
