/*
 * Draws the text of PhraseSpan items over the area where a background bitmap is shown, sizing each
 * phrase to fit its box. onMeasure stores the view size and calls layoutBlocks, which maps each
 * span from bitmap to view coordinates, fits a font size and groups overlapping spans into
 * TextSelection blocks; onDraw then paints each block's selected layout and calls the draw
 * callback. Touches run a small state machine: ACTION_DOWN saves a copy of the event and schedules
 * longPressRunnable after 500 ms, a move beyond 15 px cancels it, and an ACTION_UP with no long
 * press tries a tap selection. touchListener is used without a null check, so setSelectionListener
 * must be called before the view gets touches.
 */
package solmenia.app.translatez.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import solmenia.app.translatez.settings.Dismissable;
import solmenia.app.translatez.settings.SelectionListener;
import solmenia.app.translatez.translation.PhraseSpan;
import solmenia.app.translatez.translation.TextSelection;

import java.util.ArrayList;
import java.util.List;

public class OverlayTextView extends View {

    private int viewWidth, viewHeight;
    private Bitmap backgroundBitmap;
    private List<PhraseSpan> items = new ArrayList<>();
    /**
     * Rebuilt from scratch by layoutBlocks on each measure pass.
     */
    private ArrayList<TextSelection> blocks = new ArrayList<>();
    private Dismissable drawCallback;
    private SelectionListener touchListener;
    /**
     * True once the long press has been handled, so the following ACTION_UP skips tap handling.
     */
    private boolean longPressed = false;
    /**
     * Last block hit by findBlockAt. It is not cleared between gestures.
     */
    private TextSelection pressedBlock = null;
    /**
     * Copy of the ACTION_DOWN event, or null when no press is pending.
     */
    private MotionEvent pressEvent;
    /**
     * Bound to the looper of the thread that builds the view. It schedules and cancels
     * longPressRunnable.
     */
    final Handler handler = new Handler();
    // Long press: looks up the block under the press, single-item blocks included
    Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (pressEvent == null) {
                return;
            }

            longPressed = true;

            boolean found = false;
            // The press is already in this view's coordinates, scaled or not.
            float x = pressEvent.getX();
            float y = pressEvent.getY();

            // Margins of 5, 15, 25 and 35 px are tried in turn, so a tight hit wins over a loose
            // one. The loop stops at the first match.
            for (int magnetism = 5; magnetism <= 35; magnetism += 10) {
                found = findBlockAt(magnetism, x, y, true);
                if (found) {
                    break;
                }
            }

            // pressedBlock is not reset, so when nothing is found it can still hold an earlier
            // block; found=false lets the listener tell that case apart.
            if (pressedBlock != null) {
                touchListener.onPhrasePressed(pressedBlock.getSelectedItem().getUid(), pressedBlock.getSelectedItem().getText(), found);
            }
        }
    };

    public OverlayTextView(Context context, Bitmap backgroundBitmap, List<PhraseSpan> items, Dismissable drawCallback) {
        super(context);
        this.items = items;
        this.backgroundBitmap = backgroundBitmap;
        this.drawCallback = drawCallback;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        for (TextSelection block : blocks) {
            PhraseSpan item = block.getSelectedItem();
            RectF innerRect = block.getSelectedBounds();
            StaticLayout layout = block.getSelectedLayout();

            // The italic flag marks text that runs horizontally.
            if (item.isItalic()) {
                float x = innerRect.left;
                // Centres the layout vertically. For example, a box spanning y 100 to 140 with a
                // layout 20 px tall is drawn from y 110.
                float y = innerRect.centerY() - layout.getHeight() / 2.0f;

                canvas.save();
                canvas.translate(x, y);
                layout.draw(canvas);
                canvas.restore();
            } else {
                float x = innerRect.left;
                float y = innerRect.top;

                y = y - innerRect.width();

                canvas.save();
                // Rotating 90° clockwise about the box's top-left and then shifting by (left, top
                // − width) puts the layout origin at the box's top-right corner. Lines then run
                // downward, and each following line sits to the left of the one before. The layout
                // was built with the box height as its width.
                canvas.rotate(90.0f, x, innerRect.top);
                canvas.translate(x, y);
                layout.draw(canvas);
                canvas.restore();
            }
        }

        // The callback runs after every draw, not only the first.
        if (drawCallback != null) {
            drawCallback.onOverlayDrawn();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // layoutBlocks needs viewWidth and viewHeight, so it runs here after they are read.
        layoutBlocks();

        setMeasuredDimension(viewWidth, viewHeight);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                longPressed = false;
                // The event is copied because the system reuses the one passed in.
                pressEvent = MotionEvent.obtain(event);
                handler.postDelayed(longPressRunnable, 500);
                break;

            case MotionEvent.ACTION_MOVE:
                float dx, dy;

                if (pressEvent != null) {
                    dx = Math.abs(event.getX() - pressEvent.getX());
                    dy = Math.abs(event.getY() - pressEvent.getY());
                    // Moves within 15 px in both axes keep the pending press.
                    if ((dx < 15 && dy < 15)) {
                    } else {
                        pressEvent = null;
                        longPressed = false;
                        handler.removeCallbacks(longPressRunnable);
                    }
                } else {
                    pressEvent = null;
                    longPressed = false;
                    handler.removeCallbacks(longPressRunnable);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (!longPressed) {
                    // A tap only matches blocks with several items. A miss sends nulls so the
                    // listener can react to a tap on empty space.
                    if (selectBlockAtPress()) {
                        touchListener.showSelection(pressedBlock);
                    } else {
                        touchListener.onPhrasePressed(null, null, false);
                    }
                }

                pressEvent = null;
                longPressed = false;
                handler.removeCallbacks(longPressRunnable);
                break;

            // Any other action, ACTION_CANCEL included, drops the pending press.
            default:
                pressEvent = null;
                longPressed = false;
                handler.removeCallbacks(longPressRunnable);
                break;
        }
        // Returning true for every event keeps the rest of the gesture coming after ACTION_DOWN.
        return true;
    }


    public void setSelectionListener(SelectionListener listener) {
        this.touchListener = listener;
    }


    private boolean selectBlockAtPress() {
        if (pressEvent == null) {
            return false;
        }

        longPressed = true;

        float x = pressEvent.getX();
        float y = pressEvent.getY();

        boolean found = false;
        for (int magnetism = 5; magnetism <= 35; magnetism += 10) {
            // false limits the search to blocks with several items.
            found = findBlockAt(magnetism, x, y, false);
            if (found) {
                break;
            }
        }

        return found;
    }

    // Searches by bisection for the largest text size whose layout still fits the given height
    private float fitTextSize(String text, int width, int height, TextPaint paint, boolean bold) {
        // The size doubles from 5 while the text fits. The first size that overflows becomes
        // upperBound, and later tries are midpoints between the last fitting size and that bound.
        // Example with height 50, where sizes up to 30 fit: the tries are 5, 10, 20, 40 (fails),
        // 30, 35 (fails), 32.5, 31.25, 30.625 and 30.3125. The last one is within 0.5 of 30, so 30
        // is returned.
        float lowerBound = 5.0f;
        float upperBound;
        float tolerance;
        float fontSize = lowerBound;
        paint.setTextSize(fontSize);

        // Taller boxes allow more overflow: 10 px above a height of 80, otherwise 5 px.
        if (height > 80) {
            tolerance = 10.0f;
        } else {
            tolerance = 5.0f;
        }

        float nextSize;
        int loops = 0;

        upperBound = Float.MAX_VALUE;

        do {
            loops++;

            int textHeight;
            // Bold text must fit on one line. measureTextHeight reports a wrapped bold layout as
            // Integer.MAX_VALUE, which always counts as overflow.
            if (bold) {
                textHeight = measureTextHeight(text, paint, width, fontSize, true);
            } else {
                textHeight = measureTextHeight(text, paint, width, fontSize, false);
            }
            if (textHeight < height + tolerance) {
                lowerBound = fontSize;
                nextSize = fontSize * 2.0f;
                if (nextSize > upperBound) {
                    nextSize = upperBound - fontSize;
                    nextSize = nextSize / 2.0f + fontSize;
                }
                fontSize = nextSize;
                paint.setTextSize(fontSize);
            } else {
                float triedSize = fontSize;
                upperBound = Math.max(lowerBound, fontSize);
                // If even size 5 overflows, the next try works out to 5 again and the loop ends at
                // once, so 5 is the smallest size returned.
                fontSize = Math.min(lowerBound, fontSize);
                nextSize = Math.abs(lowerBound - triedSize);
                nextSize = nextSize / 2.0f + fontSize;
                fontSize = nextSize;
            }
        } while (!(Math.abs(lowerBound - fontSize) <= 0.5) && loops < 100);

        return Math.min(lowerBound, fontSize);
    }

    private int measureTextHeight(CharSequence text, TextPaint paint, int width, float fontSize, boolean bold) {
        paint.setTextSize(fontSize);
        // The layout wraps the text to the given width, with line spacing 1.0, no extra spacing
        // and no font padding.
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

        if (bold && layout.getLineCount() > 1) {
            return Integer.MAX_VALUE;
        }

        return layout.getHeight();
    }

    private void layoutBlocks() {
        // An exception is printed and leaves blocks holding whatever was built before it.
        try {
            float viewAspectRatio = (float) viewWidth / viewHeight;
            float bitmapAspectRatio = (float) backgroundBitmap.getWidth() / backgroundBitmap.getHeight();
            float scale = (float) viewWidth / backgroundBitmap.getWidth();
            float trimHeight = 0;
            float trimWidth = 0;

            // The bitmap is fitted inside the view with its aspect ratio kept and centred. A
            // relatively wider bitmap is scaled to the view width and offset vertically; otherwise
            // it is scaled to the view height and offset horizontally. Example: a 1000×2000 view
            // and a 2000×1000 bitmap give scale 0.5 and trimHeight (4000 − 1000) × 0.5 / 2 = 750,
            // the same as (2000 − 500) / 2.
            if (bitmapAspectRatio > viewAspectRatio) {
                trimHeight = ((backgroundBitmap.getWidth() / viewAspectRatio) - backgroundBitmap.getHeight()) * scale / 2.0f;
            } else {
                float scaledWidth = viewAspectRatio * backgroundBitmap.getHeight();
                scale = (float) viewHeight / backgroundBitmap.getHeight();
                trimWidth = (scaledWidth - backgroundBitmap.getWidth()) * scale / 2.0f;
            }

            blocks.clear();

            for (PhraseSpan item : items) {
                // getStart, getEnd, getOrder and getLength serve as the left, top, right and
                // bottom edges in bitmap pixels.
                float left = item.getStart() * scale + trimWidth;
                float top = item.getEnd() * scale + trimHeight;
                float right = item.getOrder() * scale + trimWidth;
                float bottom = item.getLength() * scale + trimHeight;

                RectF rect = new RectF(left, top, right, bottom);

                float rectWidth = rect.width();
                float rectHeight = rect.height();

                // For vertical text the layout width runs along the box height, so the two sizes
                // are swapped before fitting.
                if (item.isItalic() == false) {
                    rectWidth = rect.height();
                    rectHeight = rect.width();
                }

                TextPaint paint = new TextPaint();
                paint.setAntiAlias(true);

                String phrase = item.getText();

                float fontSize = fitTextSize(phrase, (int) rectWidth, (int) rectHeight, paint, item.isBold());
                // fitTextSize leaves the paint at the last size it tried, so the chosen size is
                // set again.
                paint.setTextSize(fontSize);

                TextSelection mergedBlock = null;
                boolean addedToBlock = false;

                // Scanning from the end lets blocks.remove(b) run without shifting blocks not yet
                // visited. The first overlapping block takes the item, and every later overlapping
                // block is folded into it and removed, so one item that bridges two groups joins
                // them.
                for (int b = blocks.size() - 1; b >= 0; b--) {
                    TextSelection block = blocks.get(b);
                    if (block.intersectsAny(rect, 0.2f)) {
                        if (mergedBlock == null) {
                            // Items that join a block are painted yellow. Items that start a block
                            // are painted white.
                            paint.setColor(Color.YELLOW);
                            StaticLayout layout = new StaticLayout(phrase, paint, (int) rectWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                            // The new item goes to index 0 when the block's selected item is both
                            // shorter than it and under 20 characters; otherwise it is appended.
                            if (block.getSelectedItem().getText().length() < item.getText().length() && block.getSelectedItem().getText().length() < 20) {
                                block.insertWithLayout(0, item, rect, layout);
                            } else {
                                block.addWithLayout(item, rect, layout);
                            }
                            mergedBlock = block;
                            addedToBlock = true;
                        } else {
                            // Each item of the absorbed block is moved with its own bounds and
                            // layout. The same length rule is applied against the first item of
                            // the merged block.
                            for (int i = 0; i < block.items.size(); i++) {
                                if (mergedBlock.items.get(0).getText().length() < block.items.get(i).getText().length() && mergedBlock.items.get(0).getText().length() < 20) {
                                    mergedBlock.insertWithLayout(0, block.items.get(i), block.bounds.get(i), block.layouts.get(i));
                                } else {
                                    mergedBlock.addWithLayout(block.items.get(i), block.bounds.get(i), block.layouts.get(i));
                                }
                            }
                            blocks.remove(b);
                        }

                    }
                }

                // An item that overlaps no block starts a new one. A yellow copy of its layout at
                // the same size is stored as fullLayout.
                if (addedToBlock == false) {
                    paint.setColor(Color.WHITE);
                    StaticLayout layout = new StaticLayout(phrase, paint, (int) rectWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                    TextSelection newBlock = new TextSelection(item, rect, layout);

                    TextPaint highlightPaint = new TextPaint();
                    highlightPaint.setAntiAlias(true);
                    highlightPaint.setTextSize(fontSize);
                    highlightPaint.setColor(Color.YELLOW);
                    StaticLayout highlightLayout = new StaticLayout(phrase, highlightPaint, (int) rectWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                    newBlock.fullLayout = highlightLayout;

                    blocks.add(newBlock);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private boolean findBlockAt(float magnetism, float x, float y, boolean allowSingleItem) {
        for (TextSelection block : blocks) {
            // Taps consider only blocks with several items. allowSingleItem lets a long press pick
            // single-item blocks too.
            if (block.hasMultipleItems() || allowSingleItem) {
                float top = block.getSelectedBounds().top;
                float bottom = block.getSelectedBounds().bottom;
                float left = block.getSelectedBounds().left;
                float right = block.getSelectedBounds().right;

                // Only the selected item's bounds are tested, grown by the margin on every side.
                // The first block in list order that contains the point wins.
                RectF selectionRect = new RectF(left - magnetism, top - magnetism, right + magnetism, bottom + magnetism);
                if (selectionRect.contains(x, y)) {
                    pressedBlock = block;
                    return true;
                }
            }
        }

        return false;
    }
}
