/*
 * Packs one file into a zip archive with a single entry named after the source file. compress
 * opens the output and hands the byte copy to addToZip. It logs any failure through Log2 rather
 * than rethrowing it.
 */
package com.bytedance.memory.support;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 文件压缩工具类
 */
public final class FileCompressor {
  /**
   * @param srcFile 待压缩的目标文件
   */
  public static void compress(File srcFile, File dstFile) {
    long startTime = System.currentTimeMillis();
    ZipOutputStream out = null;
    try {
      FileOutputStream fos = new FileOutputStream(dstFile);
      out = new ZipOutputStream(fos);
      FileCompressor.addToZip(srcFile, out, srcFile.getName());
      Log2.log("Compress over cost： %d ms", System.currentTimeMillis() - startTime);
    } catch (Exception e) {
      Log2.log(e, "HeapFile compress failed");
    } finally {
      // Closing the zip stream also writes the archive's central directory; without this close the
      // zip would be unreadable.
      if (out != null) {
        try {
          out.close();
        } catch (IOException e2) {
          e2.printStackTrace();
        }
      }
    }
  }

  public static void addToZip(File file, ZipOutputStream zipOutputStream, String fileName) throws Exception {
    byte[] buffer = new byte[2048];
    ZipEntry zipEntry = new ZipEntry(fileName);
    zipOutputStream.putNextEntry(zipEntry);
    FileInputStream inputStream = new FileInputStream(file);
    try {
      int len;
      // Copies in 2048-byte chunks until read returns -1 at end of file; the entry is closed only
      // after a full copy, and the input is always closed.
      while ((len = inputStream.read(buffer)) != -1) {
        zipOutputStream.write(buffer, 0, len);
      }
      zipOutputStream.closeEntry();
    } finally {
      inputStream.close();
    }
  }
}
