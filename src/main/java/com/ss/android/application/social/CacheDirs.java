/*
 * Resolves a directory for cached files, trying external storage first and falling back to
 * internal locations. getCacheDir is the entry point and always requests the external path. The
 * result is never null: each failed step leaves dir null, so the next fallback applies.
 */
package com.ss.android.application.social;

import android.content.Context;
import android.os.Environment;

import app.buzz.share.lite.R;

import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.ss.android.utils.ExceptionReporter;

import java.io.File;

public final class CacheDirs {
    // Picks an external cache folder when storage is mounted, else falls back to the internal cache.
    public static File resolveCacheDir(final Context context, boolean useExternal, boolean useMedia) {
        File dir = null;
        boolean b = false;

        // The state stays empty when the query throws, so the mounted check fails and internal
        // storage is used.
        String state = "";
        try {
            state = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
        // Only an exact "mounted" match enters the external branch, so read-only or removed
        // storage falls through.
        if ("mounted".equals(state)) {
            if (useMedia) {
                // Debug builds put media caches directly under Movies, in a folder named by a
                // string resource; other builds nest them as Movies/data/<package>/cache.
                if (AppConfig.isDebugBuild) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), context.getString(R.string.ds));
                } else {
                    dir = new File(new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "data"), context.getPackageName()), "cache");
                }
            } else {
                // Non-media caches use <external root>/Android/data/<package>/cache.
                dir = new File(new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data"), context.getPackageName());
                dir = new File(dir, "cache");
            }
            if (dir.exists()) {
                b = true;
            } else {
                b = dir.mkdirs();
            }
            // A folder that neither exists nor could be created is dropped, so the internal cache
            // takes over.
            if (!b) {
                dir = null;
            }
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // This is the last resort when getCacheDir returns null: it builds
        // /data/data/<package>/cache/ by hand.
        if (dir == null) {
            StringBuilder builder = new StringBuilder("/data/data/");
            builder.append(context.getPackageName());
            builder.append("/cache/");
            dir = new File(builder.toString());
        }
        // The mkdirs result is ignored, so the returned folder may still not exist.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getCacheDir(final Context context, boolean preferMedia) {
        // This repeats the existence check already made at the end of resolveCacheDir.
        File dir = resolveCacheDir(context, true, preferMedia);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
