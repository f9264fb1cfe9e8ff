package solmenia.app.translatez.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import solmenia.app.translatez.application.MainApplication;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AppUtils {

    /**
     * Throws NullPointerException if the lookup fails, because packageName stays null.
     */
    public static String getAppPackageName(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = null;
        try {
            packageName = pm.getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return packageName.toString();
    }

    /**
     * Uses httpGet with anyStatus false, so any non-200 response or error yields null.
     */
    public static String fetchResponseOrNull(String url) {
        try {
            return httpGet(url, false);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Build common query for API
     * @return Query string
     */
    private static String buildCommonQuery() {
        Context context = MainApplication.getInstance().getApplicationContext();
        String bundle        = context.getPackageName();
        String appLang       = "en";
        String devLang       = Locale.getDefault().getLanguage();
        String versionName   = "1.0";
        String osVersion     = "" + Build.VERSION.RELEASE;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Both os and device are sent as "android"; applang is always "en", and versionName falls
        // back to "1.0" only if the lookup fails.
        return String.format(
                "appid=%s&os=%s&device=%s&applang=%s&devlang=%s&version=%s&osversion=%s",
                bundle, "android", "android", appLang, devLang, versionName, osVersion);
    }

    public static String buildApiUrl(String url) {
        // The url argument is appended straight after the base URL and must already contain a
        // query, since the common query is joined with "&".
        return String.format("%s%s&%s", ApiConfig.baseUrl, url, buildCommonQuery());
    }

    public static boolean isAppInstalled(String packageName, PackageManager pm) {
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Fetch data from http(s) sources.
     * @param url API's url
     * @param anyStatus return the body whatever the response code is
     * @return response or null
     * @throws MalformedURLException url exception
     * @throws IOException io exception
     */
    public static String httpGet(String url, boolean anyStatus) throws MalformedURLException, IOException {
        String response = null;

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .build();

        try (Response resp = client.newCall(request).execute()) {
            // With anyStatus the body is returned even for error status codes.
            if (anyStatus) {
                response = resp.body().string();
                return response;
            }
            else {
                int code = resp.code();
                if (code == 200) {
                    response = resp.body().string();
                    return response;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Convert dp to px
     * @param dp dp
     * @param context context
     * @return pixel value
     */
    public static float dpToPx(Float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Android's baseline density is 160 dpi, so at 480 dpi 10dp gives 30px. A null dp throws
        // on unboxing.
        return dp * (metrics.densityDpi / 160f);
    }

}
