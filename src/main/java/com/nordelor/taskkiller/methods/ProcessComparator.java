/*
 * Orders AppMemoryInfo entries by their memory field, largest first;
 * TaskManager.getRunningTaskList uses it to sort its result.
 */
package com.nordelor.taskkiller.methods;

import java.util.Comparator;

/**
 * The class Process comparator
 */
final class ProcessComparator implements Comparator {
    final TaskManager outer;

    @Override
    public final int compare(Object lhs, Object rhs) {

        AppMemoryInfo left = (AppMemoryInfo) lhs;
        AppMemoryInfo right = (AppMemoryInfo) rhs;
        // The difference is taken as a long and only its sign matters: left 300 and right 100 give
        // -1, so the larger entry sorts first.
        long l = left.memory - right.memory;
        if (l > 0) {
            return -1;
        } else if (l == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /** Process Comparator */
    ProcessComparator(TaskManager taskManager) {
        outer = taskManager;
    }
}
