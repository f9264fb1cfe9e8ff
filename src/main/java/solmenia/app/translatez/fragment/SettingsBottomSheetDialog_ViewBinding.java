/*
 * Assigns the dialog's switch field from the inflated bottom sheet when ButterKnife.bind runs, and
 * throws an exception naming the field if the view is missing or is not a Switch.
 */
package solmenia.app.translatez.fragment;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import solmenia.app.translatez.trans.R;

public class SettingsBottomSheetDialog_ViewBinding implements Unbinder {
    public SettingsBottomSheetDialog_ViewBinding(SettingsBottomSheetDialog target, View source) {
        target.notiSwitch = Utils.findRequiredViewAsType(source, R.id.switch_noti, "field 'notiSwitch'", Switch.class);
    }

    @Override
    public void unbind() {
    }
}
