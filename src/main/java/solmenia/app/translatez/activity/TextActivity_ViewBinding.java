/*
 * Looks up the single EditText of TextActivity after the parent binding has run; it throws
 * IllegalStateException if edittext_text is missing or not an EditText.
 */
package solmenia.app.translatez.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import solmenia.app.translatez.trans.R;

public class TextActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TextActivity activity;

  public TextActivity_ViewBinding(TextActivity activity, View source) {
    super(activity, source);
    this.activity = activity;
    activity.editText = Utils.findRequiredViewAsType(source, R.id.edittext_text, "field 'editText'", EditText.class);
  }
}
