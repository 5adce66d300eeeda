// Stand-in for Play Core's com.google.android.play.core.splitcompat.SplitCompat (Play Core is not served).
// This build ships every module in the base APK: a module's classes are in the app, and its
// resources (their own package id, 0x73 for the cricket module) are a resource APK among the app's
// Java resources (splits/<module>.apk, linked by the build's aapt2 step). install adds each such
// APK to the context's AssetManager, as the real SplitCompat adds a split's resources, so the ids
// of the module's R classes resolve there.
package com.google.android.play.core.splitcompat;

import android.content.Context;
import android.content.res.AssetManager;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class SplitCompat {
  /** The modules whose resources ship as splits/<module>.apk. */
  private static final String[] MODULES = {"dynamic_business_10"};

  private static volatile boolean installed;

  public static boolean install(Context context) {
    installed = context != null && addModules(context);
    return installed;
  }

  public static boolean installActivity(Context context) {
    if (!installed && context != null) {
      install(context.getApplicationContext());
    }
    return context != null && addModules(context);
  }

  private static boolean addModules(Context context) {
    try {
      AssetManager assets = context.getAssets();
      for (String module : MODULES) {
        String path = modulePath(context, module);
        if (path != null) {
          // a path the AssetManager already holds is not added twice
          AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, path);
        }
      }
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  /** The module's resource APK as a file: where the class path has it, else copied out once. */
  private static String modulePath(Context context, String module) throws Exception {
    String name = "splits/" + module + ".apk";
    URL url = SplitCompat.class.getClassLoader().getResource(name);
    if (url == null) {
      return null;
    }
    if ("file".equals(url.getProtocol())) {
      return new File(url.toURI()).getPath();
    }
    File file = new File(context.getCodeCacheDir(), module + ".apk");
    if (!file.exists()) {
      try (InputStream in = url.openStream(); OutputStream out = new FileOutputStream(file)) {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
          out.write(buffer, 0, n);
        }
      }
    }
    return file.getPath();
  }
}
