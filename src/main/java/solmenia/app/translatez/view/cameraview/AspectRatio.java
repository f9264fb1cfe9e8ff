package solmenia.app.translatez.view.cameraview;

import java.util.HashMap;

/**
 * Immutable class for describing width to height ratios of visual elements.
 */
public class AspectRatio implements Comparable<AspectRatio> {

    /**
     * Small cache to avoid unnecessary allocations.
     */
    static final HashMap<String, AspectRatio> cache = new HashMap<>(16);

    /**
     * Parses the given String and returns the {@code AspectRatio} representation.
     *
     * @param s String. Format must be "width:height", e.g., "4:3"
     * @return {@link AspectRatio}
     * @throws NumberFormatException when s has not the right format
     */
    public static AspectRatio parse(String s) {
        // "4:3" gives two parts; "4", "4:" and "4:3:2" are rejected, and non-numeric parts such as
        // in ":3" throw from Integer.valueOf.
        String[] values = s.split(":");
        if (values.length != 2) {
            throw new NumberFormatException("Illegal AspectRatio string. Must be x:y");
        }
        return of(
                Integer.valueOf(values[0]),
                Integer.valueOf(values[1]));
    }

    /**
     * Returns the {@link AspectRatio} representation of the given ratio.
     *
     * @param x the width
     * @param y the height
     * @return the {@link AspectRatio} representation of the given ratio
     */
    public static AspectRatio of(int x, int y) {
        // Reduced first so 16:12 and 4:3 share the key "4:3" and one cached instance. 0:0 gives
        // gcd 0 and throws ArithmeticException.
        int gcd = gcd(x, y);
        x = x / gcd;
        y = y / gcd;
        String key = String.valueOf(x) + ':' + String.valueOf(y);
        AspectRatio ratio = cache.get(key);
        if (ratio == null) {
            ratio = new AspectRatio(x, y);
            cache.put(key, ratio);
        }
        return ratio;
    }

    /**
     * Numerator.
     */
    private final int ratioX;

    /**
     * Denominator.
     */
    private final int ratioY;

    private AspectRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (o instanceof AspectRatio) {
            AspectRatio ratio = (AspectRatio) o;
            return ratioX == ratio.ratioX && ratioY == ratio.ratioY;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // assuming most sizes are <2^16, doing a rotate will give us perfect hashing
        return ratioY ^ ((ratioX << (Integer.SIZE / 2)) | (ratioX >>> (Integer.SIZE / 2)));
    }

    @Override
    public String toString() {
        return String.valueOf(ratioX) + ":" + String.valueOf(ratioY);
    }

    @Override
    public int compareTo(AspectRatio another) {
        // Unequal ratios order by x/y, e.g. 4:3 (1.33) sorts before 16:10, stored as 8:5 (1.6).
        if (equals(another)) {
            return 0;
        } else if (toFloat() - another.toFloat() > 0) {
            return 1;
        }
        return -1;
    }

    public float toFloat() {
        // A ratioY of 0, as from of(4, 0), yields Infinity.
        return (float) ratioX / ratioY;
    }

    /**
     * Returns the inverse ratio.
     *
     * @return the inverse ratio
     */
    public AspectRatio inverse() {
        // Goes through of(), so the inverse is cached too: 4:3 gives 3:4.
        return of(ratioY, ratioX);
    }

    /**
     * Euclid's algorithm: gcd(16, 12) steps through (12, 4), (4, 0) and returns 4.
     */
    private static int gcd(int a, int b) {
        while (b != 0) {
            int c = a;
            a = b;
            b = c % b;
        }
        return a;
    }
}
