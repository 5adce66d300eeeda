package com.ss.android.socialbase.downloader.model;

import com.ss.android.socialbase.downloader.exception.BaseException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Opens the file for reading and writing; the random access file and the buffered stream share one
 * file descriptor.
 */
public final class DownloadFileWriter {
    public RandomAccessFile randomAccessFile;
    public FileDescriptor fileDescriptor;
    public BufferedOutputStream outputStream;

    public final void close() throws IOException {
        // The buffered stream goes first: its close writes out the buffer before the shared
        // descriptor is closed.
        this.outputStream.close();
        if (this.randomAccessFile != null) {
            this.randomAccessFile.close();
        }
    }

    public DownloadFileWriter(File file) throws BaseException {
        try {
            this.randomAccessFile = new RandomAccessFile(file, "rw");
            this.fileDescriptor = this.randomAccessFile.getFD();
            // The buffered stream writes through the same descriptor as the random access file
            this.outputStream = new BufferedOutputStream(new FileOutputStream(this.randomAccessFile.getFD()));
        } catch (IOException e) {
            // Any open or descriptor failure becomes BaseException code 1039.
            throw new BaseException(1039, e);
        }
    }
}
