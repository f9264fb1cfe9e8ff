package solmenia.app.translatez.utils;

import android.widget.TextView;

public class ViewUtils {

    /**
     * Lets the user select and copy the shown text.
     */
    public static void makeSelectable(TextView textView) {
        textView.setTextIsSelectable(true);
    }
}
