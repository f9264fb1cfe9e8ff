/*
 * Looks up the section title TextView by id in the row view and stores it in the holder's
 * sectionTextView, throwing if it is missing; unbind clears nothing.
 */
package solmenia.app.translatez.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import solmenia.app.translatez.trans.R;

public class LanguageAdapter$SectionViewHolder_ViewBinding implements Unbinder {

  public LanguageAdapter$SectionViewHolder_ViewBinding(LanguageAdapter.SectionViewHolder target,
      View source) {
    target.sectionTextView = Utils.findRequiredViewAsType(source, R.id.textview_section, "field 'sectionTextView'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
