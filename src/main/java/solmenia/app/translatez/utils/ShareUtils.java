/*
 * Offers share and store actions through Android intents. showShareDialog lists the activities
 * that accept ACTION_SEND for a binary type, sorted by app label, in a custom dialog. On a tap it
 * sends an explicit intent to the chosen activity, with a type and extras that depend on its
 * package name. openPlayStoreListing opens the app's store page, first through the market scheme
 * and then through the web address if that fails. shareAppText sends a plain-text message with the
 * app name and a store link.
 */
package solmenia.app.translatez.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import solmenia.app.translatez.trans.R;

import solmenia.app.translatez.adapter.ShareIntentAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShareUtils {

    // Share dialog
    public static void showShareDialog(Context context) {
        final String appName = context.getResources().getString(R.string.app_name);

        Intent shareQuery = new Intent(android.content.Intent.ACTION_SEND);
        // The query type decides which apps appear: only activities that declare ACTION_SEND for
        // this binary type are listed, even though the chosen one later receives text.
        shareQuery.setType("application/octet-stream");
        final PackageManager pm = context.getPackageManager();
        List<ResolveInfo> matches = pm.queryIntentActivities(shareQuery, 0);
        // Labels compare with String.compareTo, which is case-sensitive, so "Beta" sorts before
        // "alpha" because uppercase letters precede lowercase ones.
        Collections.sort(matches, new Comparator<ResolveInfo>() {
            @Override
            public int compare(ResolveInfo first, ResolveInfo second) {
                ApplicationInfo firstApp = first.activityInfo.applicationInfo;
                ApplicationInfo secondApp = second.activityInfo.applicationInfo;
                return firstApp.loadLabel(context.getPackageManager()).toString().compareTo(secondApp.loadLabel(context.getPackageManager()).toString());
            }
        });

        final ShareIntentAdapter adapter = new ShareIntentAdapter(context, matches.toArray(new ResolveInfo[matches.size()]));
        // Inflating with a null parent leaves the view unattached, so the dialog's setView can
        // place it.
        View v = LayoutInflater.from(context).inflate(R.layout.share_intent_list, null);
        ListView list = v.findViewById(R.id.list_share_intent);
        list.setAdapter(adapter);
        TextView title = v.findViewById(R.id.txt_title_share_intent);
        title.setText("Send...");

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(v);
        final AlertDialog dialog = builder.create();

        // The listener is attached after create so it can capture the dialog and dismiss it before
        // launching the target.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, final long id) {
                dialog.dismiss();
                ResolveInfo resolve = adapter.getItem(position);

                // For email
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < 4; ++i) {
                    sb.append("\n");
                }
                sb.append("--------------------------------- \n");
                sb.append("Android version: " + Build.VERSION.SDK_INT).append("\n");
                String emailText = sb.toString();
                // Package names are matched by substring and in this order, so a package
                // containing both "android.gm" and "mms" takes the email branch, which adds the
                // support address as recipient.
                if (resolve.activityInfo.packageName.contains("android.gm")) {
                    Intent share = new Intent(android.content.Intent.ACTION_SEND);
                    share.setClassName(resolve.activityInfo.packageName, resolve.activityInfo.name);
                    share.setType("message/rfc822");
                    share.putExtra(android.content.Intent.EXTRA_SUBJECT, appName);
                    share.putExtra(android.content.Intent.EXTRA_TEXT, emailText);
                    share.putExtra(Intent.EXTRA_EMAIL, new String[]{ context.getResources().getString(R.string.email_support) });
                    context.startActivity(share);
                }
                else if (resolve.activityInfo.packageName.contains("mms")) {
                    Intent share = new Intent(android.content.Intent.ACTION_SEND);
                    share.setClassName(resolve.activityInfo.packageName, resolve.activityInfo.name);
                    share.setType("vnd.android-dir/mms-sms");
                    share.putExtra(android.content.Intent.EXTRA_TEXT, emailText);
                    context.startActivity(share);
                }
                // For everything else
                else {
                    Intent share = new Intent(android.content.Intent.ACTION_SEND);
                    // setClassName targets exactly the activity picked in the list, so that
                    // activity is launched directly.
                    share.setClassName(resolve.activityInfo.packageName, resolve.activityInfo.name);

                    share.setType("text/plain");
                    share.putExtra(android.content.Intent.EXTRA_SUBJECT, appName);
                    share.putExtra(android.content.Intent.EXTRA_TEXT, emailText);
                    share.putExtra(android.content.Intent.EXTRA_TITLE, appName);
                    context.startActivity(share);
                }
            }
        });
        dialog.show();
    }

    public static void openPlayStoreListing(Context context) {
        String packageName = AppUtils.getAppPackageName(context);

        // If no activity handles the market scheme, startActivity throws and the catch opens the
        // same listing through its https address; a failure there is not caught.
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW);
            rateIntent.setData(Uri.parse("market://details?id=" + packageName));
            context.startActivity(rateIntent);
        } catch (Exception e) {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW);
            rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            context.startActivity(rateIntent);
        }
    }

    public static void shareAppText(Context context) {
        String packageName = AppUtils.getAppPackageName(context);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // %1$s takes the app name and %2$s the store link built from the package name.
        shareIntent.putExtra(Intent.EXTRA_TEXT, String.format("The best %1$s app!\n\n\nDownload at: %2$s", context.getResources().getString(R.string.app_name), "https://play.google.com/store/apps/details?id=" + packageName));
        shareIntent.setType("text/plain");
        context.startActivity(shareIntent);
    }

}
