/*
 * File helpers for the crash log archive: packing log files into a zip, deleting a path, and
 * writing text.
 */
package com.bytedance.crash.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class FileUtils2 {
    private FileUtils2() {
    }

    /**
     * Packs the log files into dir/name, a zip with an "info" entry (device id, app id, process)
     * and one entry per file; returns the archive's path.
     */
    public static String packAlogFiles(File dir, String name, String deviceId, String aid, String processName,
                                       List<String> files) throws IOException {
        // The mkdirs result is ignored; if the folder can't be made, the FileOutputStream below
        // throws an IOException.
        dir.mkdirs();
        File zip = new File(dir, name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("info"));
            out.write(("device_id=" + deviceId + "\naid=" + aid + "\nprocess_name=" + processName + "\n")
                    .getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
            byte[] buffer = new byte[8192];
            for (String path : files) {
                File file = new File(path);
                // Entries are named by file name alone, so two paths with one name throw a
                // ZipException; a missing file throws too, leaving a partial archive.
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    // Stops when read returns -1 at the end of the stream.
                    for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                }
                out.closeEntry();
            }
        }
        return zip.getAbsolutePath();
    }

    public static boolean deleteFile(String path) {
        // Also false when the file is absent or cannot be deleted.
        return path != null && new File(path).delete();
    }

    public static void writeFile(File file, String text, boolean append) throws IOException {
        // Missing parent folders are made first; append true adds to the end, false replaces the
        // content.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
