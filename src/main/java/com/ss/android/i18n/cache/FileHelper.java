/*
 * Provides file helpers for a cache directory: recursive listing, size measurement, deletion,
 * whole-file reading, and trimming by count or by total size. Both trim methods list every
 * non-directory entry, sort the entries oldest-modified first, and delete from the front until the
 * excess is gone. Directories are never counted as entries and never removed by trimming.
 */
package com.ss.android.i18n.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class FileHelper {

    /**
     * Returns non-directory entries at any depth. A null dir gives an empty list, and a dir that
     * is not a directory gives a list holding dir itself.
     */
    public final ArrayList<File> listAllFiles(File dir) {
        ArrayList<File> listFiles = new ArrayList<File>();
        collectFiles(dir, listFiles);
        return listFiles;
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory. Failed
     * deletes are ignored.
     */
    public final void deleteRecursively(File file) {
        if (file != null) {
            if (file.isDirectory()) {
                File[] childFiles = file.listFiles();
                if (childFiles != null) {
                    for (File childFile : childFiles) {
                        deleteRecursively(childFile);
                    }
                }
            }

            file.delete();
        }
    }

    private void sortByModified(List<File> files) {
        if (files != null && files.size() >= 2) {
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {
                    // Sorting ascending by modification time puts the oldest files first, so they
                    // are trimmed first.
                    return Long.compare(file1.lastModified(), file2.lastModified());
                }
            });
        }
    }

    public final long computeSize(File file) {
        long size = 0;
        if (file != null) {
            if (file.isDirectory()) {
                File[] childFiles = file.listFiles();
                if (childFiles != null) {
                    for (File childFile : childFiles) {
                        // Directories add no size of their own; only file lengths are summed,
                        // recursing through subdirectories.
                        size += childFile.isFile() ? childFile.length() : computeSize(childFile);
                    }
                }
            } else {
                size = file.length();
            }
        }

        return size;
    }

    public final byte[] readBytes(File file) {
        if (file == null || !file.exists()) {
            return null;
        }

        try (FileInputStream fileIn = new FileInputStream(file)) {
            FileChannel readChannel = fileIn.getChannel();
            ByteBuffer byteBuffer = ByteBuffer.allocate(1024);
            // The result array is sized once from available(). Each chunk of up to 1024 bytes is
            // then copied into it in order.
            byte[] bytes = new byte[fileIn.available()];

            int index = 0;
            while (readChannel.read(byteBuffer) > 0) {
                ((Buffer) byteBuffer).flip();

                // flip limits the buffer to the bytes just read. For a 2248-byte file the chunks
                // are 1024, 1024 and then 200 bytes.
                for (int i = 0; i < byteBuffer.limit(); i++) {
                    bytes[index++] = byteBuffer.get();
                }

                ((Buffer) byteBuffer).clear();
            }

            return bytes;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void collectFiles(File dir, List<File> listFiles) {
        if (dir != null) {
            if (dir.isDirectory()) {
                File[] childFiles = dir.listFiles();
                if (childFiles != null) {
                    for (File childDir : childFiles) {
                        collectFiles(childDir, listFiles);
                    }
                }
            } else {
                listFiles.add(dir);
            }
        }
    }

    public final void trimToCount(File dir, int maxEntries) {
        // For example, 12 files with maxEntries 10 deletes the 2 oldest files.
        int currCount = listAllFiles(dir).size();
        if (currCount > maxEntries) {
            List<File> files = listAllFiles(dir);
            sortByModified(files);
            Iterator<File> iterator = files.iterator();
            int trimCount = currCount - maxEntries;

            while (trimCount > 0 && iterator.hasNext()) {
                File file = iterator.next();
                deleteRecursively(file);
                --trimCount;
            }
        }
    }

    public final void trimToSize(File dir, long maxSize) {
        long currSize = computeSize(dir);
        if (currSize > maxSize) {
            List<File> files = listAllFiles(dir);
            sortByModified(files);
            Iterator<File> iterator = files.iterator();

            long trimSize = currSize - maxSize;
            while (trimSize > 0 && iterator.hasNext()) {
                File file = iterator.next();
                // The length is read before deleting because File.length returns 0 once the file
                // is gone. For example, 150 MB against a 100 MB limit deletes the oldest files
                // until at least 50 MB are freed.
                long fileSize = file.length();
                deleteRecursively(file);
                trimSize -= fileSize;
            }
        }
    }
}
