/*
 * Draws phrase text over a bitmap's area, assuming the bitmap is shown fit-centred at the view's
 * size, and turns taps and long presses on that text into listener calls. Each measure pass maps
 * every PhraseSpan rectangle from image pixels into view pixels and merges overlapping rectangles
 * into TextSelection boxes. onDraw then paints each box's selected text at the largest size that
 * fits and notifies the Dismissable. A down event is copied and a Handler runs the long-press
 * search 500 ms later; release or movement decides which search runs, if any.
 */
package solmenia.app.translatez.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import solmenia.app.translatez.settings.Dismissable;
import solmenia.app.translatez.settings.SelectionListener;
import solmenia.app.translatez.translation.PhraseSpan;
import solmenia.app.translatez.translation.TextSelection;

import java.util.ArrayList;
import java.util.List;

public class BlockOverlayView extends View {
    private Bitmap image;
    private Paint paint;
    private List<PhraseSpan> items = new ArrayList<>();

    private int viewWidth;
    private int viewHeight;

    /**
     * Rebuilt by layoutBoxes on every measure; onDraw and both hit searches walk it in list order.
     */
    private ArrayList<TextSelection> boxes = new ArrayList<>();
    /**
     * Set by the first flat box drawn and never cleared, so it affects every later draw of this
     * view.
     */
    private boolean horizontalDrawn = false;
    /**
     * True once the long-press search has run for the current press, which stops ACTION_UP from
     * also treating it as a tap.
     */
    private boolean longPressed = false;
    private SelectionListener touchListener;
    /**
     * Copy of the ACTION_DOWN event; null when no press is pending, which makes both hit searches
     * return without a hit.
     */
    private MotionEvent pressedEvent;
    /**
     * Set by findBoxAt and read by both the tap and long-press listener calls.
     */
    private TextSelection pressedBox = null;
    private Dismissable drawListener;

    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs the
     * view, which must have one.
     */
    final Handler handler = new Handler();
    Runnable longPressRunnable = new Runnable() {
        public void run() {
            if (pressedEvent == null)
                return;

            longPressed = true;
            boolean found = false;
            // The press is already in this view's coordinates, scaled or not.
            float touchX = pressedEvent.getX();
            float touchY = pressedEvent.getY();
            // Padding grows 5, 15, 25, 35, so a box that contains the point itself wins over a
            // neighbour reached only with a wider margin; long presses also accept single-item
            // boxes.
            for (int gap = 5; gap <= 35; gap += 10) {
                found = findBoxAt(gap, touchX, touchY, true);
                if (found)
                    break;
            }

            // Requires setSelectionListener to have been called first; found tells the listener
            // whether this search hit a box.
            if (pressedBox != null)
                touchListener.onPhrasePressed(pressedBox.getSelectedItem().getUid(), pressedBox.getSelectedItem().getText(), found);
        }
    };

    public BlockOverlayView(Context context, Bitmap image, List<PhraseSpan> items, Dismissable drawListener) {
        super(context);
        this.items = items;
        this.image = image;
        this.drawListener = drawListener;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (TextSelection box:boxes) {
            PhraseSpan phraseSpan = box.getSelectedItem();
            RectF bounds = box.getSelectedBounds();
            float width = bounds.right - bounds.left;
            float height = bounds.bottom - bounds.top;
            boolean horizontal = false;
            // Once any flat box is drawn, boxes less than 30 px taller than wide are drawn flat
            // too.
            if (width > height || (horizontalDrawn && height - width < 30))
                horizontal = true;

            // The side the text runs along is passed as the width, so a vertical 40x200 box is
            // fitted to 200 along and 40 across.
            float textSize = fitTextSize(phraseSpan.getText(), paint, horizontal ? width : height, horizontal ? height : width);
            // fitTextSize leaves the shared paint at its last trial size, so the chosen size is
            // set again here.
            paint.setTextSize(textSize);
            paint.setColor(box.getHighlightColor());
            if (horizontal) {
                horizontalDrawn = true;
                float startX = bounds.left;
                // The baseline sits below the centre line by -(descent + ascent) / 2: ascent -30
                // and descent 8 put it 11 px lower, which centres the glyphs.
                float startY = bounds.bottom - height / 2 - (paint.descent() + paint.ascent()) / 2;
                canvas.drawText(phraseSpan.getText(), startX, startY, paint);
            }
            else {
                float startX = bounds.left;
                float startY = bounds.top - width / 2 - (paint.descent() + paint.ascent()) / 2;
                canvas.save();
                // Rotating 90 degrees about the top-left corner turns the frame so text runs down
                // the box, and a y of top - width / 2 then lands on the box's horizontal middle.
                canvas.rotate(90, bounds.left, bounds.top);
                canvas.drawText(phraseSpan.getText(), startX, startY, paint);
                canvas.restore();
            }
        }
        // Called after every draw, including one with no boxes.
        drawListener.onOverlayDrawn();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec modes are ignored, so the view takes the full size offered and the boxes are
        // rebuilt on every measure pass.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        layoutBoxes();
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each down starts a fresh press and schedules the long-press search for 500 ms
                // later.
                longPressed = false;
                // A copy: the framework recycles the event it hands in.
                pressedEvent = MotionEvent.obtain(event);
                handler.postDelayed(longPressRunnable, 500);
                break;
            case MotionEvent.ACTION_UP:
                if (!longPressed) {
                    boolean found = findTouchedBox();
                    // Taps only match boxes holding more than one phrase; a miss still reaches the
                    // listener as an empty press.
                    if (found)
                        touchListener.showSelection(pressedBox);
                    else
                        touchListener.onPhrasePressed(null, null, false);
                }
                pressedEvent = null;
                longPressed = false;
                // Cancels a long-press search that has not fired yet.
                handler.removeCallbacks(longPressRunnable);
                break;
            case MotionEvent.ACTION_MOVE:
                boolean moved = true;
                if (pressedEvent != null) {
                    float diffX = Math.abs(event.getX() - pressedEvent.getX());
                    float diffY = Math.abs(event.getY() - pressedEvent.getY());
                    // Drift under 15 px on both axes keeps the press: 10 and 12 px keep it, while
                    // 16 px on x cancels it, and the later release then reports an empty press.
                    if (diffX < 15 && diffY < 15)
                        moved = false;
                }

                if (moved) {
                    pressedEvent = null;
                    longPressed = false;
                    handler.removeCallbacks(longPressRunnable);
                }
                break;
            // Any other action, including cancel and multi-touch actions whose pointer-index bits
            // match none of the cases, drops the press.
            default:
                pressedEvent = null;
                longPressed = false;
                handler.removeCallbacks(longPressRunnable);
                break;
        }
        // Consumes every event so the rest of the gesture keeps arriving here.
        return true;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.touchListener = listener;
    }

    private boolean findTouchedBox() {
        if (pressedEvent == null)
            return false;
        longPressed = true;
        boolean found = false;
        float touchX = pressedEvent.getX();
        float touchY = pressedEvent.getY();
        // Uses the same growing padding as the long press but skips single-item boxes.
        for (int gap = 5; gap <= 35; gap += 10) {
            found = findBoxAt(gap, touchX, touchY, false);
            if (found)
                break;
        }

        return found;
    }

    // Searches for the largest text size whose bounds fit inside width x height.
    private float fitTextSize(String text, Paint paint, float width, float height) {
        // Returns 0 for null input, otherwise never below 5: a box too small for size 5 ends the
        // loop after one round with both sizes at 5.
        if (text == null || paint == null)
            return 0;

        // Sizes double from 5 until one touches or exceeds the box, then bisect: fit at 20 and
        // overflow at 40 tries 30, and if 30 fits, 60 is capped to 35. Stops within 0.5 or after
        // 100 rounds, returning the smaller.
        float triedSize = 5;
        float fittingSize = triedSize;
        float breakpoint = Float.MAX_VALUE;
        float currentSize = 5;
        paint.setTextSize(currentSize);
        int count = 0;

        Rect bounds = new Rect();
        do {
            count++;
            // Measures at the paint's current size, which each branch sets to the next trial.
            paint.getTextBounds(text, 0, text.length(), bounds);
            if (bounds.width() >= width || bounds.height() >= height) {
                breakpoint = Math.max(triedSize, fittingSize);
                currentSize = Math.min(triedSize, fittingSize) + Math.abs(triedSize - fittingSize) / 2;
                paint.setTextSize(currentSize);
                triedSize = currentSize;
            }
            else{
                fittingSize = triedSize;
                currentSize = triedSize * 2;
                if (currentSize > breakpoint)
                    currentSize = triedSize + (breakpoint - triedSize) / 2;
                paint.setTextSize(currentSize);
                triedSize = currentSize;
            }
        }while (Math.abs(fittingSize - triedSize) > 0.5 && count < 100);
        return Math.min(triedSize, fittingSize);
    }

    private void layoutBoxes() {
        float viewRatio = (float)viewWidth / viewHeight;
        // Fit-centre mapping: view 1000x2000 and image 2000x2000 give scale 0.5 and yPadding (4000 -
        // 2000) * 0.5 / 2 = 500.
        float imageRatio = (float)image.getWidth() / image.getHeight();

        float scale = (float)viewWidth / image.getWidth();
        float xPadding = 0;
        float yPadding = 0;
        if (imageRatio > viewRatio)
            yPadding = ((image.getWidth() / viewRatio) - image.getHeight()) * scale / 2;
        else {
            // View 1000x1000 and image 500x1000 give scale 1 and xPadding (1000 - 500) * 1 / 2 =
            // 250.
            float scaledWidth = image.getHeight() * viewRatio;
            scale = (float)viewHeight / image.getHeight();
            xPadding = (scaledWidth - image.getWidth()) * scale / 2;
        }
        boxes.clear();
        for (PhraseSpan item:items) {
            // getStart, getEnd, getOrder and getLength serve as left, top, right and bottom in
            // image pixels.
            RectF bound = new RectF(item.getStart() * scale + xPadding, item.getEnd() * scale + yPadding, item.getOrder() * scale + xPadding, item.getLength() * scale + yPadding);
            TextSelection overlappedBox = null;
            boolean found = false;
            // Scanning from the end lets boxes.remove(i) drop a merged box without shifting the
            // boxes still to be checked.
            for (int i = boxes.size() - 1; i >= 0; i--) {
                TextSelection box = boxes.get(i);

                // The 0.4 threshold is passed through to TextSelection unchanged.
                if (box.intersectsAny(bound, 0.4f)) {
                    found = true;
                    if (overlappedBox == null) {
                        overlappedBox = box;

                        // The newcomer goes first when the box's current text is shorter than it
                        // and under 20 characters, so a 5-character box meeting a 12-character
                        // item puts the item in front.
                        if (box.getSelectedItem().getText().length() < item.getText().length() && box.getSelectedItem().getText().length() < 20)
                            box.insert(0, item, bound);
                        else
                            box.add(item, bound);
                    }
                    else {
                        // A later overlapping box is folded into the first one found, so an item
                        // that bridges two boxes joins them into one.
                        for (int j = 0; j < box.items.size(); j++) {
                            if (overlappedBox.items.get(0).getText().length() < box.items.get(j).getText().length() && overlappedBox.items.get(0).getText().length() < 20)
                                overlappedBox.insert(0, box.items.get(j), box.bounds.get(j));
                            else
                                overlappedBox.add(box.items.get(j), box.bounds.get(j));
                        }
                        boxes.remove(i);
                    }
                }
            }

            // An item that overlaps nothing starts its own single-item box.
            if (!found) {
                boxes.add(new TextSelection(item, bound));
            }
        }
    }

    private boolean findBoxAt(float padding, float x, float y, boolean allowSingleBox) {
        for (TextSelection box:boxes) {
            // Single-item boxes count only when allowSingleBox is set.
            if (!box.hasMultipleItems() && !allowSingleBox)
                continue;

            float top = box.getSelectedBounds().top;
            float bottom = box.getSelectedBounds().bottom;
            float left = box.getSelectedBounds().left;
            float right = box.getSelectedBounds().right;
            RectF hitRect = new RectF(left - padding, top - padding, right + padding, bottom + padding);
            // The first match in list order wins and is kept in pressedBox for the listener calls.
            if (hitRect.contains(x, y)) {
                pressedBox = box;
                return true;
            }
        }
        return false;
    }
}
