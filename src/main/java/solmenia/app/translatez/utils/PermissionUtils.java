package solmenia.app.translatez.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * Request specified permission(s) if missing
     * @param activity current activity
     * @param requestCode request code
     * @param permissions permissions to request
     * @return whether those permissions are granted or not
     */
    public static boolean requestMissingPermissions(Activity activity, int requestCode, String... permissions) {
        boolean granted = true;
        List<String> requestingPermissions = new ArrayList<>();

        for (String permission : permissions) {
            boolean isGranted = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            // Stays true only if every permission was already granted.
            granted &= isGranted;
            if (!isGranted) {
                requestingPermissions.add(permission);
            }
        }

        if (granted) {
            return true;
        }

        // The request is asynchronous; the result arrives in the activity's permission callback
        // under requestCode.
        ActivityCompat.requestPermissions(activity,
                requestingPermissions.toArray(new String[requestingPermissions.size()]),
                requestCode);
        return false;
    }

    /**
     * Check if the request permissions are granted or not
     * @param eventRequestCode request code received in the event
     * @param expectedRequestCode actual request code
     * @param grantResults results
     * @return whether the permissions are granted or not
     */
    public static boolean isPermissionGranted(int eventRequestCode, int expectedRequestCode, int[] grantResults) {
        boolean granted = (eventRequestCode == expectedRequestCode) && grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        return granted;
    }

}
