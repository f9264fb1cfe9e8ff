package solmenia.app.translatez.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Captures a view into a bitmap and stores it as a JPEG file that the FileProvider can share.
 */
public class ScreenshotUtils {

    /**
     * Returns null while the view has no size yet.
     */
    public static Bitmap captureView(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0)
            return null;

        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A folder in the app cache, which the FileProvider's cache-path covers.
     */
    public static File getScreenshotDirectory(Context context) {
        File dir = new File(context.getCacheDir(), "screenshots");
        dir.mkdirs();
        return dir;
    }

    public static File saveBitmap(Bitmap bitmap, String fileName, File dir) {
        File file = new File(dir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }
}
