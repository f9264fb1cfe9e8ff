/*
 * Wraps the system ClipboardManager: copyToClipboard writes a plain-text clip, and
 * getClipboardText reads the first item of the primary clip, which hasClipboardText uses to test
 * for non-empty text.
 */
package solmenia.app.translatez.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Copy to and read from the system clipboard.
 */
public class ClipboardUtils {

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static boolean hasClipboardText(Context context) {
        String text = getClipboardText(context);
        return text != null && !text.isEmpty();
    }

    /**
     * Null when the clipboard holds no clip.
     */
    public static String getClipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        // An item holding only a URI or an intent has null text, and is treated like an empty
        // clipboard.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return null;
        }
        return clip.getItemAt(0).getText().toString();
    }
}
