/*
 * Fills a TextTranslateViewHolder's checkbox, two flag images and two text views from the bookmark
 * row passed as source, matching each field to its view id. A missing or wrongly typed view makes
 * the lookup throw with the field's name. unbind has no body, so the references stay.
 */
package solmenia.app.translatez.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import solmenia.app.translatez.trans.R;

public class TextTranslateAdapter$TextTranslateViewHolder_ViewBinding implements Unbinder {

  public TextTranslateAdapter$TextTranslateViewHolder_ViewBinding(
      TextTranslateAdapter.TextTranslateViewHolder target, View source) {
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
