/*
 * Shows and removes one ongoing notification with the fixed id 1001, whose custom layout shows the
 * launcher icon and whose tap opens MainActivity. showNotification creates the notification
 * channel on Android O and later, then posts the notification. Because the id is fixed, posting
 * again replaces the existing notification rather than adding another, and cancelNotification
 * removes it.
 */
package solmenia.app.translatez.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import solmenia.app.translatez.activity.MainActivity;
import solmenia.app.translatez.trans.R;

public class NotificationHelper {

    public static void cancelNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1001);
    }

    public static void showNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26 on. Creating one again with the same id updates the
        // existing channel rather than adding a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("CHANNEL_ID", "translatez_channel", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("Show input on notification bar");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(false);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
        contentView.setImageViewResource(R.id.image, R.drawable.ic_launcher);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "CHANNEL_ID");
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContent(contentView);
        builder.setPriority(NotificationCompat.PRIORITY_LOW);
        // Not auto-cancelled, so a tap leaves it in place. Ongoing, so the user normally cannot
        // swipe it away, which leaves cancelNotification as the way to remove it.
        builder.setAutoCancel(false);
        builder.setOngoing(true);

        Intent appIntent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity at the top of the task, which
        // then gets this intent through onNewIntent instead of being recreated. The extra lets the
        // activity tell a launch from the notification apart from other launches.
        appIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        appIntent.putExtra("from_notification", true);
        // Request code 0 with FLAG_UPDATE_CURRENT makes later calls reuse the same PendingIntent
        // and refresh its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();

        if (notificationManager != null) {
            notificationManager.notify(1001, notification);
        }
    }
}
