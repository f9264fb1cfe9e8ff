package solmenia.app.translatez.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView whose content can be pinch-zoomed, between its own size and MAX_SCALE times it.
 * One finger scrolls as usual; two fingers zoom around the point between them.
 */
public class ZoomableScrollView extends ScrollView {
    private static final float MAX_SCALE = 4.0f;

    private ScaleGestureDetector scaleDetector;
    private float scale = 1.0f;

    public ZoomableScrollView(Context context) {
        super(context);
        init(context);
    }

    public ZoomableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                View child = getChildAt(0);
                if (child == null)
                    return false;
                child.setPivotX(detector.getFocusX() + getScrollX());
                child.setPivotY(detector.getFocusY() + getScrollY());
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(1.0f, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
                View child = getChildAt(0);
                child.setScaleX(scale);
                child.setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A second finger turns the gesture into a zoom, which the children do not get.
        if (ev.getPointerCount() > 1)
            return true;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        if (ev.getPointerCount() > 1 || scaleDetector.isInProgress())
            return true;
        return super.onTouchEvent(ev);
    }
}
