/*
 * Starts a new memory-clean task with a single 0 argument, which that task's background step does
 * not read.
 */
package com.nordelor.taskkiller;

final class MainStartRunnable
    implements Runnable
{

    public final void run()
    {
        (new MemoryCleanTask(activity)).execute(new Integer[] {
            Integer.valueOf(0)
        });
    }

    MainStartRunnable(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    final MainActivity activity;
}
