// Stand-in for the download library's cancel hook: remembers which download ids were asked to
// stop, for NotificationDownloadService to check between chunks.
package com.notification.progress.download;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DownloadCanceller {
    private static final Set<Integer> cancelled = Collections.synchronizedSet(new HashSet<Integer>());

    private DownloadCanceller() {
    }

    /** Marks the download with this id as cancelled. */
    public static void cancel(int id) {
        cancelled.add(id);
    }

    public static boolean isCancelled(int id) {
        return cancelled.contains(id);
    }

    /** Clears the mark, when a download with this id starts or ends. */
    public static void clear(int id) {
        cancelled.remove(id);
    }
}
