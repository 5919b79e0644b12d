/*
 * Schedules and cancels repeating wall-clock alarms that broadcast one of two custom actions, one
 * to refresh the notification and one to optimize. Each alarm first fires one interval after the
 * call and then repeats at that interval. Each PendingIntent uses request code 0 and
 * FLAG_UPDATE_CURRENT, so calling a start method again replaces the earlier alarm for that action
 * instead of adding a second one. cancelOptimizeAlarm rebuilds an identical PendingIntent for the
 * optimize action, which AlarmManager treats as the same alarm, and passes it to cancelAlarm.
 */
package com.nordelor.taskkiller.methods;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public final class AlarmHelper {

    public static void startNotifyAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // 900000 ms is 15 minutes, used both as the first delay and as the repeat period.
        long interval = 900000L;
        long triggerTime = System.currentTimeMillis() + interval;
        Intent intent = new Intent();
        intent.setAction("com.taskkiller.receiver.SHOWNOTIFY");
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC does not wake the device; an alarm that falls due while the device sleeps is
        // delivered when it next wakes.
        alarmManager.setRepeating(AlarmManager.RTC, triggerTime, interval, pending);
    }

    public static void startOptimizeAlarm(Context context, int interval_index) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long interval = 0;
        // Indexes 0 to 5 give 5, 15, 30, 60, 120 and 240 minutes, for example index 3 gives
        // 3600000 ms; any other index leaves interval at 0.
        switch (interval_index) {
            case 0:
                interval = 300000;
                break;
            case 1:
                interval = 900000;
                break;
            case 2:
                interval = 1800000;
                break;
            case 3:
                interval = 3600000;
                break;
            case 4:
                interval = 7200000;
                break;
            case 5:
                interval = 14400000;
                break;
        }
        long triggerTime = System.currentTimeMillis() + interval;
        Intent intent = new Intent();
        // This action string must match the one in cancelOptimizeAlarm exactly, or the cancel will
        // not find this alarm.
        intent.setAction("com.taskkiller.receiver.OPTIMIEZE");
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.setRepeating(AlarmManager.RTC, triggerTime, interval, pending);
    }

    public static void cancelAlarm(Context context, PendingIntent pi) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pi);
    }

    public static void cancelOptimizeAlarm(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.taskkiller.receiver.OPTIMIEZE");
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        cancelAlarm(context, pending);
    }
}
