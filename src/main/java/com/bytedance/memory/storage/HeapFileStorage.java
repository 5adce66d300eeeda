/*
 * Lazily builds one process-wide holder for the memory widget's file paths under external storage.
 * getInstance builds it from DynamicFeatureManager's context. The constructor fixes every path and
 * creates any missing folders, so callers can write into cache and shrink straight away.
 */
package com.bytedance.memory.storage;

import android.content.Context;
import android.os.Environment;

import com.bytedance.memory.api.DynamicFeatureManager;

import java.io.File;

public final class HeapFileStorage {
  public static volatile HeapFileStorage instance;
  public final String basePath;
  public final File memoryDir;
  public final File cacheDir;
  public final File dumpFile;
  public final File shrinkDir;
  public final Context context;

  public static HeapFileStorage getInstance() {
    // Double-checked locking: the volatile field makes the fully built instance visible to threads
    // that skip the lock.
    if (instance == null) {
      synchronized (HeapFileStorage.class) {
        if (instance == null) {
          instance = new HeapFileStorage(DynamicFeatureManager.getInstance().getContext());
        }
      }
    }
    return instance;
  }

  public HeapFileStorage(Context context) {
    this.context = context;
    this.basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" +
        context.getPackageName();
    this.memoryDir = new File(basePath, "memorywidget");
    if (!memoryDir.exists()) {
      memoryDir.mkdirs();
    }
    this.cacheDir = new File(memoryDir, "cache");
    if (!cacheDir.exists()) {
      cacheDir.mkdirs();
    }
    // Only the path is set here; the heap dump file itself is not created.
    this.dumpFile = new File(memoryDir, "dump.hprof");
    this.shrinkDir = new File(memoryDir, "shrink");
    if (!shrinkDir.exists()) {
      shrinkDir.mkdirs();
    }
  }

  public final void deleteDumpFile() {
    if (dumpFile.exists()) {
      dumpFile.delete();
    }
  }
}
