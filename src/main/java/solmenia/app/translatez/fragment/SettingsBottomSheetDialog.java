/*
 * Shows a bottom sheet with a single switch for the quick-open setting, whose starting state is
 * read from SettingsStore when the view is created. Each toggle first saves the new value and then
 * shows or cancels the notification to match, so the stored setting and the notification change
 * together.
 */
package solmenia.app.translatez.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import solmenia.app.translatez.helper.NotificationHelper;
import solmenia.app.translatez.helper.SettingsStore;
import solmenia.app.translatez.trans.R;

public class SettingsBottomSheetDialog extends BottomSheetDialogFragment implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.switch_noti)
    Switch notiSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottom_sheet_settings_layout, container, false);

        ButterKnife.bind(this, v);

        // The state is restored before the listener is attached, so restoring it does not save the
        // value again or post the notification.
        notiSwitch.setChecked(SettingsStore.isQuickOpenApp());
        notiSwitch.setOnCheckedChangeListener(this);

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingsStore.setQuickOpenApp(isChecked);

        if (isChecked) {
            NotificationHelper.showNotification(getContext());
        } else {
            NotificationHelper.cancelNotification(getContext());
        }
    }
}
