/*
 * Attaches the views declared in PhotoDetailBaseActivity to its fields, after the parent binding
 * has done the same for BaseActivity. Each Utils.findRequiredViewAsType call looks the id up under
 * the given root view and throws IllegalStateException if the view is missing or of another type.
 * The string argument names the field in that error message.
 */
package solmenia.app.translatez.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import solmenia.app.translatez.trans.R;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * Parent binding first, then these six fields; subclasses chain onto this constructor the same
 * way.
 */
public class PhotoDetailBaseActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PhotoDetailBaseActivity activity;

  /**
   * Must run before any method that touches these fields, since they stay null until the lookups
   * below complete.
   */
  public PhotoDetailBaseActivity_ViewBinding(PhotoDetailBaseActivity activity, View view) {
    super(activity, view);

    this.activity = activity;

    activity.topToolbarLayout = Utils.findRequiredViewAsType(view, R.id.layout_top_toolbar, "field 'topToolbarLayout'", RelativeLayout.class);
    activity.starButton = Utils.findRequiredViewAsType(view, R.id.btn_star, "field 'starButton'", ImageButton.class);
    activity.contentLayout = Utils.findRequiredViewAsType(view, R.id.layout_content, "field 'contentLayout'", FrameLayout.class);
    activity.textLayout = Utils.findRequiredViewAsType(view, R.id.layout_text, "field 'textLayout'", FrameLayout.class);
    activity.segmentedLayout = Utils.findRequiredViewAsType(view, R.id.layout_segmented, "field 'segmentedLayout'", RelativeLayout.class);
    activity.segmentedGroup = Utils.findRequiredViewAsType(view, R.id.segmented_type, "field 'segmentedGroup'", SegmentedGroup.class);
  }
}
