package com.bytedance.crash.runtime;

import org.json.JSONArray;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/** Reads the log lines saved for a crash, one array entry a line. */
public final class LogcatReader {
    private LogcatReader() {
    }

    /** Null when there is no saved log or it can't be read. */
    public static JSONArray read(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        JSONArray lines = new JSONArray();
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                lines.put(line);
            }
        } catch (IOException e) {
            return null;
        }
        return lines;
    }
}
