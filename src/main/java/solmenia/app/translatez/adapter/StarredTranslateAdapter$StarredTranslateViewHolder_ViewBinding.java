/*
 * Binds a StarredTranslateViewHolder to a bookmark row by looking up the checkbox, the two flag
 * images and the two text views by id in source, then storing them in the holder's fields. Each
 * lookup throws an exception naming the field if the view is missing or of another type. unbind
 * leaves the fields set.
 */
package solmenia.app.translatez.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import solmenia.app.translatez.trans.R;

public class StarredTranslateAdapter$StarredTranslateViewHolder_ViewBinding implements Unbinder {

  public StarredTranslateAdapter$StarredTranslateViewHolder_ViewBinding(
      StarredTranslateAdapter.StarredTranslateViewHolder target, View source) {
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    target.flagFromImageView = Utils.findRequiredViewAsType(source, R.id.img_flag_from, "field 'flagFromImageView'", ImageView.class);
    target.fromTextView = Utils.findRequiredViewAsType(source, R.id.text_from, "field 'fromTextView'", TextView.class);
    target.flagToImageView = Utils.findRequiredViewAsType(source, R.id.img_flag_to, "field 'flagToImageView'", ImageView.class);
    target.toTextView = Utils.findRequiredViewAsType(source, R.id.text_to, "field 'toTextView'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
