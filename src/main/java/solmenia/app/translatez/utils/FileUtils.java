/*
 * Writes bytes to a private file in the app's internal storage, returning it as a File, and
 * deletes files by path.
 */
package solmenia.app.translatez.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtils {

    public static File saveBytesToFile(Context context, byte[] bytes, String fileName) {
        try (FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            fos.write(bytes);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // openFileOutput writes under getFilesDir, so this path names the file just written.
        return new File(context.getFilesDir() + File.separator + fileName);
    }

    // Delete local caching file if exists
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

}
