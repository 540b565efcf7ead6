/*
 * Posts and cancels a download-progress notification that uses a custom RemoteViews layout with an
 * icon, a text line, a percent label and a progress bar. showNotification builds a fresh
 * notification on each call and posts it under the caller's tag and id, so repeated calls with the
 * same pair update one entry.
 */
package com.lansavik.superuser.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.common.log.Logger;
import com.lansavik.superuser.R;

/**
 * 更新时的通知<br />
 */
public class UpdateNotifier {

    private Context context;

    private String packageName;

    private NotificationManager notificationManager;

    public UpdateNotifier(Context context) {
        this.context = context;
        packageName = this.context.getPackageName();
        notificationManager = (NotificationManager) this.context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Progress is out of 100: 42 sets the label to "42%" and fills 42 of 100 on the bar. The text
     * line shows the title passed in, not the text.
     */
    private void bindProgress(RemoteViews remoteViews, String text, int progress) {
        remoteViews.setImageViewResource(R.id.icon, R.drawable.menu_icon_refresh);
        remoteViews.setTextViewText(R.id.notify_text, text);
        remoteViews.setTextViewText(R.id.notify_percent, progress + "%");
        remoteViews.setProgressBar(R.id.notify_progress, 100, progress, false);
    }

    private RemoteViews createRemoteViews() {
        return new RemoteViews(packageName,
                R.layout.layout_notification_download);
    }

    /**
     * Removes only an entry posted with tag UpdateConstants.TAG and id NOTIFICATION_ID; other
     * pairs posted by showNotification stay.
     */
    public void cancelNotification() {
        notificationManager.cancel(UpdateConstants.TAG, UpdateConstants.NOTIFICATION_ID);
    }

    public void showNotification(String groupName, int id, String title, String text, int progress) {
        Logger.debug("update notify");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        Intent i = new Intent();
        // Tapping sends a broadcast of an empty Intent; FLAG_UPDATE_CURRENT reuses one
        // PendingIntent for request code NOTIFICATION_ID.
        PendingIntent intent = PendingIntent.getBroadcast(context, UpdateConstants.NOTIFICATION_ID,
                i, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setTicker(text);
        RemoteViews remoteViews = createRemoteViews();
        builder.setContent(remoteViews);
        builder.setContentTitle(title);
        builder.setContentIntent(intent);
        builder.setContentText(text);
        builder.setSmallIcon(R.drawable.menu_icon_refresh);
        bindProgress(remoteViews, title, progress);
        Notification notification = builder.build();
        notificationManager.notify(groupName, id, notification);
    }

}
