/*
 * Debug logging gated by the DEBUG flag: log writes plain messages under the fixed tag "tglog",
 * and logExceptionLine reports where an exception was thrown.
 */
package com.nordelor.taskkiller.methods;

import android.util.Log;

public final class TaskLog {
    public static String TAG = "TaskAssistant";
    public static boolean DEBUG = true;

    public static int logExceptionLine(Exception e, String errorMsg) {
        // Returns the line number of the top stack frame, or -1 when DEBUG is off or the trace is
        // empty; that frame's method name serves as the log tag.
        int ret = -1;
        StackTraceElement[] trace = e.getStackTrace();
        if (trace != null && trace.length != 0) {
            if (DEBUG) {
                Log.d(trace[0].getMethodName(), "[ " + trace[0].getFileName() + " ],[ line " + trace[0].getLineNumber() + " ],[ " + errorMsg + " ]");
                ret = trace[0].getLineNumber();
            }
        }
        return ret;
    }

    public static void log(String msg) {
        if (DEBUG) {
            Log.d("tglog", msg);
        }
    }
}
