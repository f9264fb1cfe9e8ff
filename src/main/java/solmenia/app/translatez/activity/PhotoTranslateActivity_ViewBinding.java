/*
 * Fills the camera, crop, language and loading views of PhotoTranslateActivity, after the chained
 * parent bindings have filled the shared photo-detail and base views. Each lookup fails with
 * IllegalStateException when the layout lacks that id or the view has another type, so the layout
 * must hold all of these views. Once this constructor returns, all the listed fields point at
 * views inside the given root.
 */
package solmenia.app.translatez.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import solmenia.app.translatez.trans.R;
import solmenia.app.translatez.view.ZoomableScrollView;
import solmenia.app.translatez.view.cameraview.CameraView;

public class PhotoTranslateActivity_ViewBinding extends PhotoDetailBaseActivity_ViewBinding {
  private PhotoTranslateActivity target;

  public PhotoTranslateActivity_ViewBinding(PhotoTranslateActivity target, View source) {
    super(target, source);
    this.target = target;
    // topToolbarLayout is looked up again with the same id and type the parent binding already
    // used, so it ends up holding the same view.
    target.topToolbarLayout = Utils.findRequiredViewAsType(source, R.id.layout_top_toolbar, "field 'topToolbarLayout'", RelativeLayout.class);
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.cameraView, "field 'cameraView'", CameraView.class);
    target.zoomableScrollView = Utils.findRequiredViewAsType(source, R.id.zoomable_scrollview, "field 'zoomableScrollView'", ZoomableScrollView.class);
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.layout_image, "field 'imageLayout'", FrameLayout.class);
    target.buttonCameraLayout = Utils.findRequiredViewAsType(source, R.id.layout_capture_flash, "field 'buttonCameraLayout'", RelativeLayout.class);
    target.flashButton = Utils.findRequiredViewAsType(source, R.id.btn_flash, "field 'flashButton'", ImageButton.class);
    target.translateLayout = Utils.findRequiredViewAsType(source, R.id.layout_translate, "field 'translateLayout'", RelativeLayout.class);
    target.cropLayout = Utils.findRequiredViewAsType(source, R.id.layout_crop, "field 'cropLayout'", RelativeLayout.class);
    target.languageLayout = Utils.findRequiredViewAsType(source, R.id.language_layout, "field 'languageLayout'", RelativeLayout.class);
    target.languageFromLayout = Utils.findRequiredViewAsType(source, R.id.layout_language_from, "field 'languageFromLayout'", LinearLayout.class);
    target.languageFromTextView = Utils.findRequiredViewAsType(source, R.id.textview_language_from, "field 'languageFromTextView'", TextView.class);
    target.languageToLayout = Utils.findRequiredViewAsType(source, R.id.layout_language_to, "field 'languageToLayout'", LinearLayout.class);
    target.languageToTextView = Utils.findRequiredViewAsType(source, R.id.textview_language_to, "field 'languageToTextView'", TextView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", FrameLayout.class);
  }
}
