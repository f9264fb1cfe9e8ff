package solmenia.app.translatez.utils;

import android.content.res.Resources;

public class DeviceUtils {

    /**
     * Reads the platform's config_showNavigationBar flag; false when the platform does not name it.
     */
    public static boolean hasNavigationBar(Resources resources) {
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }
}
