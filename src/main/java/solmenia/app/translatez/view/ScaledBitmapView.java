/*
 * Draws a bitmap scaled to the full view width with its aspect ratio kept, centred vertically. The
 * size stored in onMeasure sets the scale used in onDraw.
 */
package solmenia.app.translatez.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

public class ScaledBitmapView extends View
{
    private int viewWidth, viewHeight;
    private Bitmap bitmap;
    private Paint paint;
    private Matrix matrix;

    public ScaledBitmapView(Context context, Bitmap bitmap)
    {
        super(context);
        this.bitmap = bitmap;
        paint = new Paint();
        matrix = new Matrix();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();

        float horScale = viewWidth / bitmapWidth;
        float vertScale = horScale;
        // Example: a 1080×1920 view and a 2000×1000 bitmap give scale 0.54, a drawn height of 540
        // and an offset of 690. A relatively taller bitmap gets a negative offset and is cropped
        // equally at top and bottom.
        float offset = (viewHeight - vertScale * bitmapHeight) / 2;

        matrix.reset();
        matrix.postTranslate(0, offset);
        // preScale after postTranslate makes the scale apply first, so the offset is in view
        // pixels.
        matrix.preScale(horScale, vertScale);

        canvas.drawBitmap(bitmap, matrix, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }
}
