/*
 * Holds one or more PhraseSpans and their on-screen rectangles in parallel lists that share
 * indexes, plus StaticLayouts when the WithLayout methods are used. selectedIndex chooses the
 * entry that the getters return. intersectsAny tests a rectangle against every stored bound.
 */
package solmenia.app.translatez.translation;

import android.graphics.Color;
import android.graphics.RectF;
import android.text.StaticLayout;

import java.util.ArrayList;

public class TextSelection {
    public ArrayList<PhraseSpan> items = new ArrayList<>();
    public ArrayList<RectF> bounds = new ArrayList<>();
    public ArrayList<StaticLayout> layouts = new ArrayList<>();
    public StaticLayout fullLayout;
    /**
     * add and insert neither clamp nor shift it, so inserting at or before it makes the getters
     * return a different entry.
     */
    public int selectedIndex = 0;

    public TextSelection(PhraseSpan item, RectF bound) {
        add(item, bound);
    }

    public void add(PhraseSpan item, RectF bound) {
        items.add(item);
        bounds.add(bound);
    }

    public RectF getSelectedBounds() {
        return bounds.get(selectedIndex);
    }

    /**
     * Needs layouts to hold an entry at selectedIndex, and only the WithLayout methods add to
     * layouts.
     */
    public StaticLayout getSelectedLayout() {
        return layouts.get(selectedIndex);
    }

    public PhraseSpan getSelectedItem() {
        return items.get(selectedIndex);
    }

    public CharSequence[] getItemTexts() {
        CharSequence[] texts = new CharSequence[items.size()];
        for (int i = 0; i < items.size(); i++) {
            texts[i] = items.get(i).getText();
        }
        return texts;
    }

    public boolean hasMultipleItems() {
        return items.size() > 1;
    }

    public void insert(int index, PhraseSpan item, RectF bound) {
        items.add(index, item);
        bounds.add(index, bound);
    }

    public void addWithLayout(PhraseSpan item, RectF bound, StaticLayout layout) {
        items.add(item);
        bounds.add(bound);
        // When exactly one layout is stored, it is swapped for fullLayout before the new one is
        // appended. The layout constructor leaves [L0], a second call makes [fullLayout, L1], and
        // later calls just append. fullLayout must be set before that second call, or null is
        // stored.
        if (layouts.size() == 1) {
            layouts.remove(0);
            layouts.add(fullLayout);
        }
        layouts.add(layout);
    }

    public TextSelection(PhraseSpan item, RectF bound, StaticLayout layout) {
        addWithLayout(item, bound, layout);
    }

    public void insertWithLayout(int index, PhraseSpan item, RectF bound, StaticLayout layout) {
        items.add(index, item);
        bounds.add(index, bound);
        if (layouts.size() == 1) {
            layouts.remove(0);
            layouts.add(fullLayout);
        }
        layouts.add(index, layout);
    }

    public boolean intersectsAny(RectF otherRect, float ratio) {
        // ratio is the share of each dimension cut away, half from each side: a width of 100 with
        // ratio 0.2 gives offsets of 10 and a width of 80. The overlap test is strict, so touching
        // edges don't count, and empty bounds return false.
        float widthOffset = otherRect.width() * ratio / 2;
        float heightOffset = otherRect.height() * ratio / 2;

        RectF shrunkOther = new RectF(
                otherRect.left + widthOffset,
                otherRect.top + heightOffset,
                otherRect.right - widthOffset,
                otherRect.bottom - heightOffset
        );

        for (RectF bound : bounds) {
            widthOffset = bound.width() * ratio / 2;
            heightOffset = bound.height() * ratio / 2;

            RectF shrunkBound = new RectF(
                    bound.left + widthOffset,
                    bound.top + heightOffset,
                    bound.right - widthOffset,
                    bound.bottom - heightOffset
            );

            boolean intersected = (shrunkOther.left < shrunkBound.left + shrunkBound.width() &&
                    shrunkOther.left + shrunkOther.width() > shrunkBound.left &&
                    shrunkOther.top < shrunkBound.top + shrunkBound.height() &&
                    shrunkOther.top + shrunkOther.height() > shrunkBound.top);

            if (intersected) return true;
        }

        return false;
    }

    public int getHighlightColor() {
        // White for exactly one bound, yellow for none or for several.
        return bounds.size() == 1 ? Color.WHITE : Color.YELLOW;
    }
}
