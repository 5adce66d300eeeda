package com.ss.android.utils.kit.file;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** Appends a line, with its time, to the app's log file (files/file_log.txt): the push path's notes. */
public final class FileLogger {
    public static void log(Context context, String message) {
        if (context == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), "file_log.txt"), true)) {
            writer.write(System.currentTimeMillis() + " " + message + "\n");
        } catch (IOException ignored) {
        }
    }
}
