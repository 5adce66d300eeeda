/*
 * Picks, from a log directory, the two newest non-empty .hot files whose names match the current
 * process and whose timestamps are not after a given time. The process name is resolved lazily,
 * kept in the field, and decides both the name filter and whether dash-named files are wanted.
 */
package com.bytedance.crash.attach;

import android.text.TextUtils;

import com.bytedance.crash.CrashManager;
import com.bytedance.crash.util.DeviceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class HotLogFinder implements LogFinder {

    public String processName;

    public HotLogFinder() {

    }

    public HotLogFinder(String processName) {
        this.processName = processName;
    }

    @Override
    public final List<String> findLogFiles(String logPath, long time) {
        // Resolved once and cached; if this also gives null, the process counts as main and the
        // empty filter matches every name.
        if (processName == null) {
            processName = DeviceUtils.getCurrentProcessName(CrashManager.applicationContext);
        }

        // A colon marks a non-main process: main processes skip names containing a dash, others
        // skip names without one.
        boolean main = (processName == null || !processName.contains(":"));

        List<String> hotFiles = new ArrayList<String>();
        if (TextUtils.isEmpty(logPath)) {
            return hotFiles;
        }
        try {
            File dir = new File(logPath);
            File hotFile1 = null;
            File hotFile2 = null;
            if (dir.exists() && dir.listFiles() != null) {
                long maxTime1 = 0;
                long maxTime2 = 0;
                // File names carry colons as dashes, so the filter is converted to match.
                String processName = this.processName == null ? "" : this.processName.contains(":") ? this.processName.replace(":", "-") : this.processName;
                for (File file : dir.listFiles()) {
                    String filename = file.getName();
                    if (!filename.endsWith(".hot")) {
                        continue;
                    }

                    if (main && file.getName().contains("-") || !main && !file.getName().contains("-")) {
                        continue;
                    }

                    if (!filename.contains(processName)) {
                        continue;
                    }

                    // Four or more fields take the fourth as timestamp (a_b_c_500_d.hot gives
                    // 500), two or three take the first (500_x.hot); a name without an underscore
                    // is skipped. A non-numeric field throws, and the catch then returns an empty
                    // list.
                    String[] split = filename.split("_");
                    if (split != null && split.length >= 4) {
                        long stamp = Long.parseLong(split[3]);

                        // 忽略之后产生的
                        if (time > 0 && stamp > time) {
                            continue;
                        }

                        // Keeps the top two: stamps 100, 300, 200 give 300 first and 200 second.
                        // Stamps of zero or less never win since both maxima start at 0.
                        if (maxTime1 < stamp) {
                            hotFile2 = hotFile1;
                            maxTime2 = maxTime1;

                            hotFile1 = file;
                            maxTime1 = stamp;
                        } else if (maxTime2 < stamp) {
                            hotFile2 = file;
                            maxTime2 = stamp;
                        }
                    } else if (split != null && split.length > 1) {
                        long stamp = Long.parseLong(split[0]);
                        // 忽略之后产生的
                        if (time > 0 && stamp > time) {
                            continue;
                        }

                        if (maxTime1 < stamp) {
                            hotFile2 = hotFile1;
                            maxTime2 = maxTime1;

                            hotFile1 = file;
                            maxTime1 = stamp;
                        } else if (maxTime2 < stamp) {
                            hotFile2 = file;
                            maxTime2 = stamp;
                        }
                    }
                }
            }
            // The older file is added first, and empty files are left out, so the list may hold
            // fewer than two paths.
            if (hotFile2 != null && hotFile2.length() > 0) {
                hotFiles.add(hotFile2.getAbsolutePath());
            }
            if (hotFile1 != null && hotFile1.length() > 0) {
                hotFiles.add(hotFile1.getAbsolutePath());
            }
        } catch (Exception ignore) {
        }
        return hotFiles;
    }
}
