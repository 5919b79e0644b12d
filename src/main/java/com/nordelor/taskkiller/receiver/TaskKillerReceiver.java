/*
 * Dispatches three app-defined broadcast actions: two are forwarded to TaskKillerService as
 * optimize and notification requests, and the alarm action reschedules the optimize alarm through
 * AlarmHelper.
 */
package com.nordelor.taskkiller.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nordelor.taskkiller.AppPrefs;
import com.nordelor.taskkiller.methods.AlarmHelper;
import com.nordelor.taskkiller.methods.TaskLog;
import com.nordelor.taskkiller.service.TaskKillerService;

public class TaskKillerReceiver extends BroadcastReceiver {
    private AppPrefs appPrefs;

    @Override
    public void onReceive(Context context, Intent intent) {
        appPrefs = new AppPrefs(context);
        String action = intent.getAction();
        // The action strings must match the sender's spelling exactly, including "OPTIMIEZE".
        if (action.equals("com.taskkiller.receiver.OPTIMIEZE")) {
            TaskLog.log("optimize receiver--------");
            context.startService(new Intent(context, TaskKillerService.class)
                    .setAction("handle_optimize_action"));
        } else if (action.equals("com.taskkiller.receiver.SHOWNOTIFY")) {
            TaskLog.log("sho notification receiver------------------------");
            context.startService(new Intent(context, TaskKillerService.class)
                    .setAction("handle_notify_action"));
        } else if (action.equals("com.taskkiller.receiver.ALARM_OPTIMIEZE")) {
            // The alarm is scheduled again with the stored frequency only while auto-optimize is
            // enabled; otherwise this broadcast does nothing.
            if (appPrefs.isAutoOptimize()) {
                AlarmHelper.startOptimizeAlarm(context, appPrefs.getAutoOptimizeFrequency());
            }
        }
    }
}
