package com.bytedance.crash.attach;

import java.util.List;

/** Finds the log files in a folder that belong to a crash at the given time. */
public interface LogFinder {
    List<String> findLogFiles(String logPath, long time);
}
