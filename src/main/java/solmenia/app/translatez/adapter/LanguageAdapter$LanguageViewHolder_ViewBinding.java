/*
 * Binds a LanguageViewHolder to its row view by looking up five views by id in source and
 * assigning each to the matching holder field. The lookups run in the constructor, and each one
 * throws an exception naming the field if its view is missing or has the wrong type. unbind does
 * nothing, so the fields keep their views afterwards.
 */
package solmenia.app.translatez.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import solmenia.app.translatez.trans.R;

public class LanguageAdapter$LanguageViewHolder_ViewBinding implements Unbinder {

  public LanguageAdapter$LanguageViewHolder_ViewBinding(LanguageAdapter.LanguageViewHolder target,
      View source) {
    target.selectedLayout = Utils.findRequiredViewAsType(source, R.id.layout_selected, "field 'selectedLayout'", LinearLayout.class);
    target.flagImageView = Utils.findRequiredViewAsType(source, R.id.img_flag, "field 'flagImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.textview_name, "field 'nameTextView'", TextView.class);
    target.statusButton = Utils.findRequiredViewAsType(source, R.id.btn_status, "field 'statusButton'", ImageButton.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
  }
}
