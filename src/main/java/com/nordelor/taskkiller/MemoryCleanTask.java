/*
 * Pairs a background memory clean with a refresh of the main screen. doInBackground returns the
 * toast text from buildFreeMemoryText, and onPostExecute shows it on the UI thread. Both steps
 * read and write the activity's fields directly.
 */
package com.nordelor.taskkiller;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.nordelor.taskkiller.methods.TaskLog;
import com.nordelor.taskkiller.methods.TaskManager;

/**
 * Cleans memory off the UI thread. Then it stops the loading animation, swaps the background,
 * refreshes the counts and toasts the result.
 */
final class MemoryCleanTask extends AsyncTask
{

    final MainActivity activity;

    MemoryCleanTask(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    protected final Object doInBackground(Object aobj[])
    {
        return buildFreeMemoryText();
    }

    protected final void onPostExecute(Object obj)
    {
        String s = (String)obj;
        super.onPostExecute(s);
        activity.loadingView.clearAnimation();
        activity.loadingAnimation.cancel();
        // Invisible keeps the view's layout space.
        activity.loadingView.setVisibility(View.INVISIBLE);
        MainActivity.stopRefreshing(activity);
        System.gc();
        // The new background is built from the current free-memory percent. If creation returns
        // null, the old background stays and the helper is not released.
        activity.backgroundDrawable = activity.backgroundHelper.createAnimation(activity, activity.freeMemoryPercent);
        if(activity.backgroundDrawable != null)
        {
            // The helper is released only after a new drawable exists, and before that drawable is
            // installed.
            activity.backgroundHelper.release();
            activity.mainLayout.setBackgroundDrawable(activity.backgroundDrawable);
            MainActivity.applyBackground(activity);
        }
        TaskLog.log((new StringBuilder("memory----------")).append(Runtime.getRuntime().totalMemory()).toString());
        activity.runningCount = String.valueOf(TaskManager.getRunningAppCount(activity));
        activity.runningCountView.setText(activity.runningCount);
        activity.memoryView.setText(activity.getMemoryText());
        Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
    }

	private String buildFreeMemoryText() {
		long freed = 0L;
		try {
			freed = activity.memoryManager.cleanMemory(true);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		
		long freedKb = freed / 1024L;
		long freedMb = freed / 1024L / 1024L;
		String str = "";
		
		// freed is treated as bytes: 3145728 gives 3MB, while 524288 gives 0MB and so falls back
		// to "512KB".
		if (freedMb > 0L) {
			str = new StringBuilder(String.valueOf(activity.getString(R.string.free_memory))).append(" ")
					.append(String.valueOf(freedMb)).append("MB").toString();
		} else {
			str = new StringBuilder(String.valueOf(activity.getString(R.string.free_memory))).append(" ")
					.append(String.valueOf(freedKb)).append("KB").toString() ;
		}
		return str;
	}
}
