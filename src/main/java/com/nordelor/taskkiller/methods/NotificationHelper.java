/*
 * Builds and posts an ongoing status notification from a custom layout. It shows the
 * available-memory text coloured by level, a progress bar, a task count, and a battery icon and
 * percentage. Tapping it opens MainActivity. It is posted under the fixed id 65537, so each call
 * replaces the previous notification instead of stacking a new one.
 */
package com.nordelor.taskkiller.methods;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.nordelor.taskkiller.MainActivity;
import com.nordelor.taskkiller.R;

public  final class NotificationHelper {

    /**
     * @param percent 进度条数值
     * @param availableMemoryStr 当前内存
     * @param taskCount 任务信息
     * @param batteryLevel 电量
     */
    public static void showNotification(Context context, int percent,
            String availableMemoryStr, String taskCount, int batteryLevel) {
        
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The ticker text is null, so nothing scrolls through the status bar when the notification
        // is posted.
        Notification notification = new Notification(R.drawable.icon, null,
                System.currentTimeMillis());
        PendingIntent intent = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), 0);
        notification.contentIntent = intent;
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.notification_layout);
        // availableMemoryStr must start with an integer followed by "%", for example "42%".
        // Without a "%", indexOf returns -1 and substring throws; a non-integer prefix makes
        // parseInt throw.
        int index = availableMemoryStr.indexOf("%");
        int memoryPercent = Integer.parseInt(availableMemoryStr.substring(0, index));
        // Picks one of three text colours: one for values above 40, one for 11 to 40 and one for
        // 10 or below. For example, "25%" takes the middle branch.
        if(memoryPercent > 40) {
            remoteViews.setTextColor(R.id.notification_ram_state, Color.parseColor("#0bff01"));
        }else if(memoryPercent > 10 && memoryPercent <= 40) {
            remoteViews.setTextColor(R.id.notification_ram_state, Color.parseColor("#ff6600"));
        }else if(memoryPercent <= 10) {
            remoteViews.setTextColor(R.id.notification_ram_state, Color.parseColor("#ff0037"));
        }
        remoteViews.setTextViewText(R.id.notification_ram_state,
                availableMemoryStr);
        // The maximum is 100, so percent is read on a 0 to 100 scale; the bar is determinate
        // because the last argument is false.
        remoteViews.setProgressBar(R.id.notification_task_assistant_state, 100,
                percent, false);
        remoteViews.setTextViewText(R.id.notification_task_state, taskCount);
        // Ten icons, one per ten-point band: 100 or more uses notify_battery1, 91 to 99 uses
        // notify_battery2, and so on down to 21 to 30 for notify_battery9. Everything at 20 or
        // below, including negative values, uses notify_battery10. For example, 75 falls in 71 to
        // 80 and gets notify_battery4.
        if (batteryLevel >= 100) {// 显示电池
            remoteViews.setImageViewResource(R.id.notify_battery_iv,
                    R.drawable.notify_battery1);
        } else if (batteryLevel > 90 && batteryLevel < 100) {
            remoteViews.setImageViewResource(R.id.notify_battery_iv,
                    R.drawable.notify_battery2);
        } else if (batteryLevel > 80 && batteryLevel <= 90) {
            remoteViews.setImageViewResource(R.id.notify_battery_iv,
                    R.drawable.notify_battery3);
        } else if (batteryLevel > 70 && batteryLevel <= 80) {
            remoteViews.setImageViewResource(R.id.notify_battery_iv,
                    R.drawable.notify_battery4);
        } else if (batteryLevel > 60 && batteryLevel <= 70) {
            remoteViews.setImageViewResource(R.id.notify_battery_iv,
                    R.drawable.notify_battery5);
        } else if (batteryLevel > 50 && batteryLevel <= 60) {
            remoteViews.setImageViewResource(R.id.notify_battery_iv,
                    R.drawable.notify_battery6);
        } else if (batteryLevel > 40 && batteryLevel <= 50) {
            remoteViews.setImageViewResource(R.id.notify_battery_iv,
                    R.drawable.notify_battery7);
        } else if (batteryLevel > 30 && batteryLevel <= 40) {
            remoteViews.setImageViewResource(R.id.notify_battery_iv,
                    R.drawable.notify_battery8);
        } else if (batteryLevel > 20 && batteryLevel <= 30) {
            remoteViews.setImageViewResource(R.id.notify_battery_iv,
                    R.drawable.notify_battery9);
        } else {
            remoteViews.setImageViewResource(R.id.notify_battery_iv,
                    R.drawable.notify_battery10);
        }

        remoteViews.setTextViewText(R.id.task_battery_tv, batteryLevel + "%");
        notification.contentView = remoteViews;
        // Assigning rather than OR-ing replaces any other flags; ONGOING_EVENT keeps the
        // notification from being cleared with the others.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(65537, notification);
    }
}
