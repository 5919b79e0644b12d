/*
 * Turns system broadcasts into TaskKillerService requests. After boot it marks the restart in
 * AppPrefs and, depending on stored preferences, starts the service for restart handling and for
 * the notification. On package removal and install it forwards the package name. Broadcasts
 * without an action are ignored, and the action string set on each service intent tells the
 * service which case to handle.
 */
package com.nordelor.taskkiller.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nordelor.taskkiller.AppPrefs;
import com.nordelor.taskkiller.methods.TaskLog;
import com.nordelor.taskkiller.service.TaskKillerService;

public class BootReceiver extends BroadcastReceiver {
    private AppPrefs appPrefs;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            appPrefs = new AppPrefs(context);
            TaskLog.log("action=========" + action);
            if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
                TaskLog.log("BOOT_COMPLETED -------------");
                // The restart flag is stored before the preference checks, so it is set even when
                // neither service request follows.
                appPrefs.setRestartPhone(true);
                if (appPrefs.isAutoStart()) {
                    context.startService(new Intent(context,
                            TaskKillerService.class).setAction("handle_restart_phone_action"));
                }
                if (appPrefs.isShowNotify()) {
                    context.startService(new Intent(context,
                            TaskKillerService.class).setAction("handle_notify_action"));
                }
            } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                // A removal that is part of an update (EXTRA_REPLACING true) is skipped, so only
                // real uninstalls reach the service.
                if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    String path = intent.getDataString();
                    // Drops the 8-character "package:" prefix of the data string, so
                    // "package:a.b.c" yields "a.b.c".
                    String packageName = path.substring(8);
                    Intent i = new Intent(context, TaskKillerService.class);
                    i.setAction("handle_remove_package_action");
                    i.putExtra("packageName", packageName);
                    context.startService(i);
                }
            } else if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                if (appPrefs.isAddAppNeedNotify()) {
                    Intent addAppNotifyIntent = new Intent(context, TaskKillerService.class);
                    addAppNotifyIntent.setAction("handle_add_app_notify_action");
                    // The scheme-specific part of the package: URI is the bare package name, the
                    // same value the removal branch gets by slicing.
                    String schemeString = intent.getData().getSchemeSpecificPart();
                    TaskLog.log("install apppackagename-------------" + schemeString);
                    addAppNotifyIntent.putExtra("app_packagename", schemeString);
                    context.startService(addAppNotifyIntent);
                }
            }
        }
    }
}
