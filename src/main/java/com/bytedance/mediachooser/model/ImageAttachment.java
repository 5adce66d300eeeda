/*
 * Describes a locally picked image: its source URI string, dimensions, location and a
 * send-original flag. getOutPutPicPath turns that URI string into an absolute file path. It
 * handles plain paths, file URIs, document-provider URIs and other content URIs, querying
 * providers through ContentUriUtils and the application context from FrameworkGlobals.
 * getAttachmentPath exposes that resolved path.
 */
package com.bytedance.mediachooser.model;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bytedance.mediachooser.util.ContentUriUtils;
import com.ss.android.framework.FrameworkGlobals;

import java.io.File;

public class ImageAttachment extends MediaAttachment {
    public static final long serialVersionUID = 4604990034950616407L;
    public int height;
    public boolean isSendOriginal;
    public String originImageUri;
    public double picLat;
    public double picLon;
    public int width;

    public String getOriginImageUri() {
        return this.originImageUri;
    }

    public double getPicLong() {
        return this.picLon;
    }

    public double getPicLat() {
        return this.picLat;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public boolean isSendOriginal() {
        return this.isSendOriginal;
    }

    public int getAttachmentType() {
        return 1;
    }

    public String getAttachmentPath() {
        return getOutPutPicPath();
    }

    public String getOutPutPicPath() {
        File file = null;
        String originImageUri2 = getOriginImageUri();
        Context context = FrameworkGlobals.application;
        Uri localUri = Uri.parse(originImageUri2);
        if (localUri == null || localUri.getScheme() == null || !localUri.getScheme().equals("content")) {
            if (localUri == null || localUri.getScheme() == null || !localUri.getScheme().equals("file")) {
                file = new File(originImageUri2);
            } else {
                file = new File(localUri.getPath());
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && ContentUriUtils.isDocumentUri(context, localUri)) {
            String filePath = null;
            if ("com.android.externalstorage.documents".equals(localUri.getAuthority())) {
                // External storage document ids look like "primary:DCIM/a.jpg". Only the primary
                // volume is mapped, giving the external storage directory plus "/DCIM/a.jpg"; any
                // other volume leaves filePath null.
                String[] split = ContentUriUtils.getDocumentId(localUri).split(":");
                String type = split[0];
                if ("primary".equalsIgnoreCase(type)) {
                    filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(localUri.getAuthority())) {
                try {
                    // The downloads document id must be numeric; it is appended to the public
                    // downloads URI and that row's _data is read. A non-numeric id, including the
                    // empty string getDocumentId returns on failure, throws NumberFormatException,
                    // which is caught and yields null.
                    filePath = ContentUriUtils.queryDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(ContentUriUtils.getDocumentId(localUri))), null, null);
                } catch (NumberFormatException e) {
                    filePath = null;
                }
            } else if ("com.android.providers.media.documents".equals(localUri.getAuthority())) {
                // Media document ids look like "image:42". The prefix selects the images, video or
                // audio table, and the part after the colon is matched against _id.
                String[] split2 = ContentUriUtils.getDocumentId(localUri).split(":");
                String type = split2[0];
                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                filePath = ContentUriUtils.queryDataColumn(context, contentUri, "_id=?", new String[]{split2[1]});
            }
            // A null or empty lookup result leaves file null, so the method returns null.
            if (!TextUtils.isEmpty(filePath)) {
                file = new File(filePath);
            }
        } else {
            String[] proj = new String[]{"_data"};
            Cursor cursor = context.getContentResolver().query(localUri, proj, null, null, null);
            if (cursor != null) {
                try {
                // getColumnIndexOrThrow throws if the provider has no _data column; the finally
                // block still closes the cursor.
                int column_index = cursor.getColumnIndexOrThrow("_data");
                if (cursor.moveToFirst()) {
                    String path = cursor.getString(column_index);
                    if (!TextUtils.isEmpty(path)) {
                        file = new File(path);
                        // If the stored path does not exist, its last segment is used instead.
                        // File treats that bare name as relative to the process working directory
                        // when the absolute path is built.
                        if (!file.exists()) {
                            file = new File(Uri.parse(path).getLastPathSegment());
                        }
                    }
                }
                } finally {
                    cursor.close();
                }
            }
        }
        if (file != null) {
            return file.getAbsolutePath();
        }
        return null;
    }

    public void setOriginImageUri(String originImageUri) {
        this.originImageUri = originImageUri;
    }

    public void setPicLat(double picLat) {
        this.picLat = picLat;
    }

    public void setPicLong(double picLon) {
        this.picLon = picLon;
    }

    public void setSendOriginal(boolean isOriginal) {
        this.isSendOriginal = isOriginal;
    }

    /**
     * Zero or negative heights are ignored, keeping the previous value, which is 0 on a new
     * object.
     */
    public void setHeight(int height) {
        if (height > 0) {
            this.height = height;
        }
    }

    /**
     * Same rule as setHeight: zero or negative widths leave width unchanged.
     */
    public void setWidth(int width) {
        if (width > 0) {
            this.width = width;
        }
    }

    public void clearCache() {
    }
}
