/*
 * Reads an installed package's first signing certificate and turns it into a lowercase hex SHA-1
 * string, and reports whether a package is installed by whether its PackageInfo lookup succeeds.
 */
package solmenia.app.translatez.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.google.common.io.BaseEncoding;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PackageSignatureUtils {

    public static String getSignatureHash(PackageManager pm, String packageName) {
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // A package with no signature array, an empty one or a null first entry yields null,
            // as does an unknown package in the catch below.
            if (packageInfo == null
                    || packageInfo.signatures == null
                    || packageInfo.signatures.length == 0
                    || packageInfo.signatures[0] == null) {
                return null;
            }
            // Only the first signature is hashed, so extra signers do not change the result.
            return hashSignature(packageInfo.signatures[0]);
        }
        catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isPackageInstalled(PackageManager pm, String packageName) {
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            installed = true;
        } catch (PackageManager.NameNotFoundException e){
            // Ignore. We will return false in this case.
        }
        return installed;
    }

    private static String hashSignature(Signature signature) {
        byte[] sig = signature.toByteArray();
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] digest = md.digest(sig);
            // A SHA-1 digest is 20 bytes, so a non-null result is always 40 lowercase hex
            // characters.
            return BaseEncoding.base16().lowerCase().encode(digest);
        }
        catch(NoSuchAlgorithmException e) {
            return null;
        }
    }

}
