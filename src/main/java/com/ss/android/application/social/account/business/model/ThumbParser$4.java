/*
 * Rx mapping step that turns a picked image path into the path of a compressed JPEG copy. The copy
 * is written under the activity's cache directory, so the upload step can send a smaller file.
 */
package com.ss.android.application.social.account.business.model;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.functions.Func1;

public final class ThumbParser$4
        implements Func1 {
    public final Activity val$activity;

    public ThumbParser$4(Activity activity) {
        val$activity = activity;
    }

    @Override
    public Object call(Object oPath) {
        return compressImage((String) oPath);
    }

    /**
     * Re-encodes the picked image as JPEG at quality 70 and returns the new file's absolute path,
     * or null if the image cannot be decoded or on IOException.
     */
    public String compressImage(String oPath) {
        // 根据路径获得图片并压缩，返回压缩后文件的路径
        Bitmap bitmap = BitmapFactory.decodeFile(oPath);
        // BitmapFactory.decodeFile returns null for a missing or undecodable file.
        if (bitmap == null) {
            return null;
        }
        // val$activity must be non-null here, because getCacheDir is called on it.
        String path = val$activity.getCacheDir() + "/images/";
        File cacheFile = new File(path);
        // The mkdirs result is ignored; an existing directory is fine.
        cacheFile.mkdirs();
        // Fixed file name, so each call overwrites the previous upload file.
        File file = new File(cacheFile, "upload.JPEG");

        FileOutputStream baos = null;
        try {
            baos = new FileOutputStream(file);
            int quality = 70;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            baos.flush();
            baos.close();

            return file.getAbsolutePath();
        } catch (IOException ex) {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException ixe) {
                }
            }
        } catch (Throwable th) {
            // Any other Throwable closes the stream and is rethrown unchanged.
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException ixe) {
                }
            }
            throw th;
        }

        return null;
    }
}
