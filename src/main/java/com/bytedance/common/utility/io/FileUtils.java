package com.bytedance.common.utility.io;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Image type of a file, told from its first bytes. */
public final class FileUtils {
    public enum ImageType { JPG, PNG, GIF, UNKNOWN }

    private FileUtils() {
    }

    /** UNKNOWN for a null path, an unreadable file or any other header. */
    public static ImageType getImageType(String path) {
        if (path == null) {
            return ImageType.UNKNOWN;
        }
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(path)) {
            if (in.read(head) < 4) {
                return ImageType.UNKNOWN;
            }
        } catch (IOException e) {
            return ImageType.UNKNOWN;
        }
        if ((head[0] & 0xff) == 0xff && (head[1] & 0xff) == 0xd8) {
            return ImageType.JPG;
        }
        if ((head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return ImageType.PNG;
        }
        if (head[0] == 'G' && head[1] == 'I' && head[2] == 'F') {
            return ImageType.GIF;
        }
        return ImageType.UNKNOWN;
    }
}
