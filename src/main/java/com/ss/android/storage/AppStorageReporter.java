/*
 * Collects device storage and memory sizes and the app's package sizes, checks them for
 * plausibility and reports them in megabytes to a monitoring logger. It also has a helper that
 * logs an elapsed duration only when it falls in a valid range. reportAppStats uses getRomSize for
 * the data partition's total and free bytes and getTotalMemory for RAM. It rejects stats that are
 * negative or larger than the partition. getInstance returns a lazily created shared instance.
 */
package com.ss.android.storage;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Pair;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import com.bytedance.framwork.core.monitor.MonitorLogger;

public class AppStorageReporter {
    public static final String TAG = "b";
    public static AppStorageReporter instance;
    public long duration;
    public long endTime;
    public long lastRecordTime;
    public long startTime;
    public boolean reported;

    /**
     * Creates the shared instance at most once: the second null check inside the class lock stops
     * two racing threads from both constructing one.
     */
    public static AppStorageReporter getInstance() {
        if (instance == null) {
            Class cls = AppStorageReporter.class;
            synchronized (cls) {
                if (instance == null) {
                    instance = new AppStorageReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the data partition's total and available bytes, and null only when the data
     * directory is null; if StatFs throws, the pair holds whatever was computed so far, normally
     * zeros.
     */
    public static Pair<Long, Long> getRomSize() {
        File filesDir = Environment.getDataDirectory();
        if (filesDir == null) {
            return null;
        }
        long total = 0;
        long free = 0;
        try {
            StatFs statFs = new StatFs(filesDir.getPath());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                total = statFs.getTotalBytes();
                free = statFs.getAvailableBytes();
            } else {
                // Counts are widened to long before multiplying so large partitions do not
                // overflow int; e.g. 4,000,000 blocks of 4096 bytes gives 16,384,000,000.
                long blockCount = (long) statFs.getBlockCount();
                long blockSize = (long) statFs.getBlockSize();
                total = blockCount * blockSize;
                free = ((long) statFs.getAvailableBlocks()) * blockSize;
            }
            // Free space is never reported above the total size
            if (free > total) {
                free = total;
            }
        } catch (Exception e) {
        }
        return new Pair(Long.valueOf(total), Long.valueOf(free));
    }

    public static long getTotalMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // API 16 and later expose total RAM directly in bytes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return memoryInfo.totalMem;
        }
        // Older releases lack MemoryInfo.totalMem, so read MemTotal (in kB) from /proc/meminfo
        long totalMemory = 0;
        BufferedReader bufferedReader = null;
        try {
            Pattern pattern = Pattern.compile("\\d+");
            bufferedReader = new BufferedReader(new FileReader("/proc/meminfo"));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                } else if (readLine.startsWith("MemTotal:")) {
                    Matcher matcher = pattern.matcher(readLine);
                    if (matcher.find()) {
                        // Example: "MemTotal: 2048000 kB" gives 2048000 * 1024 = 2097152000 bytes;
                        // if no line matches or reading fails, 0 is returned.
                        totalMemory = Long.valueOf(matcher.group()) * 1024L;
                        break;
                    }
                }
            }
            // The reader is closed on every exit path, including the one that rethrows.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
        } catch (Throwable th) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
            throw th;
        }
        return totalMemory;
    }

    public final boolean reportAppStats(Context context, PackageStats packageStats) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Any negative size means the stats are unusable, so nothing is reported.
            if (packageStats.externalDataSize < 0 || packageStats.externalCodeSize < 0 || packageStats.externalCacheSize < 0 || packageStats.dataSize < 0 || packageStats.codeSize < 0) {
                return false;
            } else if (packageStats.cacheSize < 0) {
                return false;
            } else {
                Pair romSize = getRomSize();
                // Byte counts become whole megabytes by integer division by 1048576 (2^20), e.g.
                // 5,000,000 bytes becomes 4.
                jsonObject.put("rom_total_size", ((Long) romSize.first).longValue() / 1048576);
                jsonObject.put("rom_free_size", ((Long) romSize.second).longValue() / 1048576);
                long totalMemory = getTotalMemory(context);
                jsonObject.put("ram_size", totalMemory / 1048576);
                // Skip implausible stats that exceed the device's storage size
                if ((packageStats.dataSize + packageStats.cacheSize) + packageStats.codeSize > ((Long) romSize.first).longValue()) {
                    return false;
                }
                // External sizes get the same bound; only when both checks pass is the app_stats
                // event sent and true returned.
                if ((packageStats.externalCacheSize + packageStats.externalCodeSize) + packageStats.externalDataSize <= ((Long) romSize.first).longValue()) {
                    // total_size sums all six byte counts before dividing, so it can exceed the
                    // sum of the separately rounded fields.
                    jsonObject.put("total_size", (((((packageStats.cacheSize + packageStats.codeSize) + packageStats.dataSize) + packageStats.externalCacheSize) + packageStats.externalCodeSize) + packageStats.externalDataSize) / 1048576);
                    jsonObject.put("cache_size", packageStats.cacheSize / 1048576);
                    jsonObject.put("code_size", packageStats.codeSize / 1048576);
                    jsonObject.put("data_size", packageStats.dataSize / 1048576);
                    jsonObject.put("external_cache_size", packageStats.externalCacheSize / 1048576);
                    jsonObject.put("external_code_size", packageStats.externalCodeSize / 1048576);
                    jsonObject.put("external_data_size", packageStats.externalDataSize / 1048576);
                    MonitorLogger.monitorEvent("app_stats", jsonObject, null, null);
                    return true;
                }
                return false;
            }
        } catch (JSONException e) {
            // A JSON write failure abandons the report.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Converts the time since startTime to seconds and logs it as a duration metric only when it
     * is positive and below maxDurationMillis; e.g. started 1500 ms ago with a limit of 3000 gives
     * 1.5 < 3.0, so it logs and returns true, while an elapsed time of zero or less, as after a
     * clock change, returns false.
     */
    public final boolean reportDurationIfValid(String tag, long startTime, float maxDurationMillis) {
        float endTime = ((float) (System.currentTimeMillis() - startTime)) / 1000.0f;
        boolean discarded = true;
        if (endTime < maxDurationMillis / 1000.0f && endTime > 0.0f) {
            MonitorLogger.logMetric(tag, "duration", endTime);
            discarded = false;
        }
        return !discarded;
    }
}
