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

/**
 * Binds the PhotoTranslateActivity fields on top of the PhotoDetailBaseActivity fields bound by
 * the super constructor. The ids must exist in that activity's layout with the listed view types.
 */
public class PhotoTranslateActivity_ViewBinding extends PhotoDetailBaseActivity_ViewBinding {
  private PhotoTranslateActivity activity3;

  public PhotoTranslateActivity_ViewBinding(PhotoTranslateActivity activity3, View source) {
    super(activity3, source);
    this.activity3 = activity3;
    // topToolbarLayout was already assigned by the super constructor. This repeats the same id
    // lookup, so the field ends up with the same view.
    activity3.topToolbarLayout = Utils.findRequiredViewAsType(source, R.id.layout_top_toolbar, "field 'topToolbarLayout'", RelativeLayout.class);
    activity3.cameraView = Utils.findRequiredViewAsType(source, R.id.cameraView, "field 'cameraView'", CameraView.class);
    activity3.zoomableScrollView = Utils.findRequiredViewAsType(source, R.id.zoomable_scrollview, "field 'zoomableScrollView'", ZoomableScrollView.class);
    activity3.imageLayout = Utils.findRequiredViewAsType(source, R.id.layout_image, "field 'imageLayout'", FrameLayout.class);
    activity3.buttonCameraLayout = Utils.findRequiredViewAsType(source, R.id.layout_capture_flash, "field 'buttonCameraLayout'", RelativeLayout.class);
    activity3.flashButton = Utils.findRequiredViewAsType(source, R.id.btn_flash, "field 'flashButton'", ImageButton.class);
    activity3.translateLayout = Utils.findRequiredViewAsType(source, R.id.layout_translate, "field 'translateLayout'", RelativeLayout.class);
    activity3.cropLayout = Utils.findRequiredViewAsType(source, R.id.layout_crop, "field 'cropLayout'", RelativeLayout.class);
    activity3.languageLayout = Utils.findRequiredViewAsType(source, R.id.language_layout, "field 'languageLayout'", RelativeLayout.class);
    activity3.languageFromLayout = Utils.findRequiredViewAsType(source, R.id.layout_language_from, "field 'languageFromLayout'", LinearLayout.class);
    activity3.languageFromTextView = Utils.findRequiredViewAsType(source, R.id.textview_language_from, "field 'languageFromTextView'", TextView.class);
    activity3.languageToLayout = Utils.findRequiredViewAsType(source, R.id.layout_language_to, "field 'languageToLayout'", LinearLayout.class);
    activity3.languageToTextView = Utils.findRequiredViewAsType(source, R.id.textview_language_to, "field 'languageToTextView'", TextView.class);
    activity3.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", FrameLayout.class);
  }
}
