package com.ss.android.socialbase.downloader.e;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.downloader.DownloaderFactory;
import com.ss.android.socialbase.downloader.model.DownloadChunk;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * File, chunk and process helpers of the downloader.
 */
public final class ChunkUtils {
    private ChunkUtils() {
    }

    /**
     * Whether dir/name is a file; an empty file counts only with allowEmpty.
     */
    public static boolean fileExists(String dir, String name, boolean allowEmpty) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(name)) {
            return false;
        }
        File file = new File(dir, name);
        return file.isFile() && (allowEmpty || file.length() > 0);
    }

    /** The MD5 of the text as lower-case hex, "" if it cannot be computed. */
    public static String digest(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /** A header value OkHttp accepts: characters outside printable ASCII are dropped. */
    public static String formatHeaderValue(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\t' || (c >= 0x20 && c < 0x7f)) {
                out.append(c);
            }
        }
        return out.toString();
    }

    /** Downloaded bytes of the chunks: each one's offset past its start. */
    public static long sumDownloadedBytes(List<DownloadChunk> chunks) {
        long sum = 0;
        for (DownloadChunk chunk : chunks) {
            sum += chunk.getCurOffset() - chunk.startOffset;
        }
        return sum;
    }

    /** Every download runs in the app's process here: there is no independent download process. */
    public static boolean useIndependentProcess() {
        return false;
    }

    /** Whether this process is the downloader's own (":downloader") process. */
    public static boolean isDownloadProcess() {
        Context context = DownloaderFactory.appContext;
        if (context == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return process.processName != null && process.processName.endsWith(":downloader");
                }
            }
        }
        return false;
    }

    /** Chunk records are kept only for downloads split into chunks, which this downloader never does. */
    public static boolean shouldSaveChunks() {
        return false;
    }
}
