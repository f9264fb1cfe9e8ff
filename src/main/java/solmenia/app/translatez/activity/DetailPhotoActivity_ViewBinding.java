/*
 * Binds the layout_detail FrameLayout to DetailPhotoActivity.detailLayout after the base class's
 * own bindings; a missing or mistyped view makes construction fail with an exception.
 */
package solmenia.app.translatez.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import solmenia.app.translatez.trans.R;

public class DetailPhotoActivity_ViewBinding extends PhotoDetailBaseActivity_ViewBinding {
  private DetailPhotoActivity target;

  public DetailPhotoActivity_ViewBinding(DetailPhotoActivity target, View source) {
    super(target, source);

    this.target = target;

    target.detailLayout = Utils.findRequiredViewAsType(source,
        R.id.layout_detail, "field 'detailLayout'", FrameLayout.class);
  }
}
