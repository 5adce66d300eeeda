/*
 * File helpers built around measuring a directory tree. getPathSize treats a null or
 * all-whitespace path as blank and hands null to getDirSize, which then returns -1.
 * ensureDirectory reports whether a path ends up as a directory.
 */
package com.bytedance.i18n.business.storagemaster.util;

import java.io.File;

public final class FileUtils2
{
  public static final String LINE_SEPARATOR = System.getProperty("line.separator");
  public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

  public static boolean ensureDirectory(File paramFile)
  {
    // If something exists at the path but is not a directory, the method returns false and creates
    // nothing. Otherwise mkdirs also creates any missing parent directories.
    if (paramFile.exists() ? paramFile.isDirectory() : paramFile.mkdirs())
      return true;
    return false;
  }

  // Returns -1 when the path is blank or is not an existing directory.
  public static long getPathSize(String paramString)
  {
    // A null path stays blank; an empty or all-whitespace string also counts as blank, since the
    // loop finds no non-whitespace character.
    boolean blank = true;
    if (paramString != null)
    {
      int length = paramString.length();
      for (int i = 0; i < length; i++)
      {
        if (!Character.isWhitespace(paramString.charAt(i)))
        {
          blank = false;
          break;
        }
      }
    }
    return getDirSize(blank ? null : new File(paramString));
  }

  // Sums file lengths recursively; -1 when the argument is not an existing directory.
  public static long getDirSize(File paramFile)
  {
    if (!((paramFile != null) && (paramFile.exists()) && (paramFile.isDirectory())))
      return -1L;
    long size = 0L;
    File[] arrayOfFile = paramFile.listFiles();
    // listFiles returns null when the directory cannot be read, and an empty directory lists
    // nothing, so both cases give a size of 0.
    if ((arrayOfFile != null) && (arrayOfFile.length != 0))
    {
      for (File localFile : arrayOfFile)
        size += localFile.isDirectory() ? getDirSize(localFile) : localFile.length();
    }
    return size;
  }
}
