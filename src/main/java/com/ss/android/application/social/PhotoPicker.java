/*
 * Launches the camera, gallery and system crop screens from the host activity, and resolves picked
 * images to file paths. Results return to the activity with request code 0 for the camera, 1 for
 * the gallery and 13 for the crop, so its result handling must use the same codes. Captures and
 * crops are written to fixed JPEG files in the "head/" cache subdirectory. cropImage replaces
 * cropOutput, and getCropOutputPath reads it for EditProfileDialog's save. EditProfileDialog
 * drives the progress dialog and dialogCallback during saves.
 */
package com.ss.android.application.social;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import app.buzz.share.lite.R;

import com.bytedance.common.utility.StringHelper;
import com.ss.android.application.app.core.WebUtils;
import com.ss.android.application.social.account.profile.view.ActionListener;
import com.ss.android.utils.ExceptionReporter;
import com.ss.android.utils.AndroidUtils;
import com.ss.android.utils.kit.file.FileUtils;
import com.ss.android.utils.kit.string.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class PhotoPicker {
  /**
   * EditProfileDialog sets this to itself and it is called with "done" after a successful save.
   */
  public ActionListener dialogCallback;
  public ProgressDialog progressDialog;
  /**
   * Current crop result, replaced on each cropImage call by either the crop target or the fallback
   * center-cropped file.
   */
  public File cropOutput;
  public Activity activity;


  private boolean hasFrontCamera() {
    PackageManager pm = this.activity.getPackageManager();
    return (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT));
  }

  /**
   * Target for front camera captures, the same file every time.
   */
  private File getFrontAvatarFile() {
    File avatarPath = WebUtils.getSubCacheDir(this.activity, "head/", null);
    return new File(avatarPath, "avatar03.jpeg");
  }

  public void openGallery() {
    Intent photoPickerIntent = new Intent();
    photoPickerIntent.setType("image/*");
    photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
    this.activity.startActivityForResult(photoPickerIntent, 1);
  }

  /**
   * Target for back camera captures, the one openCamera(false) uses.
   */
  public File getBackAvatarFile() {
    File avatarPath = WebUtils.getSubCacheDir(this.activity, "head/", null);
    return new File(avatarPath, "avatar01.jpeg");
  }

  /**
   * Reuses cropOutput while it exists. Otherwise it points cropOutput at avatar02.jpeg and creates
   * the file; a creation failure is ignored and the File is still returned.
   */
  private File getCropOutputFile() {
    if (this.cropOutput == null || !this.cropOutput.exists()) {
      File avatarPath = WebUtils.getSubCacheDir(this.activity, "head/", null);
      this.cropOutput = new File(avatarPath, "avatar02.jpeg");
      try {
        this.cropOutput.createNewFile();
      } catch (IOException ignored) {
      }
    }
    return this.cropOutput;
  }

  /**
   * Returns null when no crop file exists, for example before any crop, and EditProfileDialog's
   * save passes that null on.
   */
  public String getCropOutputPath() {
    if (this.cropOutput == null || !this.cropOutput.exists()) {
      return null;
    }
    return this.cropOutput.getAbsolutePath();
  }

  private Uri parseUri(String uriStr) {
    if (uriStr == null) {
      return null;
    }
    return Uri.parse(uriStr);
  }

  public PhotoPicker(Activity activity) {
    this.activity = activity;
    this.progressDialog = new ProgressDialog(activity);
    this.progressDialog.setProgressDrawable(activity.getResources().getDrawable(R.drawable.cc));
    // The progress dialog is cancellable, so the back key can hide it while a save runs.
    this.progressDialog.setCancelable(true);
  }

  /**
   * Each failed precondition returns silently: storage not mounted, no URI for the target file, or
   * no activity able to capture.
   */
  public void openCamera(boolean front) {
    String status = Environment.getExternalStorageState();
    if (!Environment.MEDIA_MOUNTED.equals(status)) {
      return;
    }

    File avatarFile = front ? this.getFrontAvatarFile() : this.getBackAvatarFile();
    Uri uri = FileUriProvider.getUri(this.activity, avatarFile);
    if (uri == null) {
      return;
    }

    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // The camera app writes the full image to this URI instead of returning it in the result.
    intent.putExtra("output", uri);
    // The facing extra is added only when the front camera is requested and the device has one.
    if (front && this.hasFrontCamera()) {
      intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
    }

    PackageManager pm = this.activity.getPackageManager();
    if (pm == null || intent.resolveActivity(pm) == null) {
      return;
    }

    this.activity.startActivityForResult(intent, 0);
  }

  /**
   * Inserts the bitmap into the shared image store and returns its content URI, or null when bmp
   * or the insert result is null.
   */
  private Uri saveBitmapToUri(Context context, Bitmap bmp) {
    if (bmp == null) {
      return null;
    }

    ByteArrayOutputStream bs = new ByteArrayOutputStream();
    bmp.compress(Bitmap.CompressFormat.JPEG, 100, bs);
    String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, "Title", null);
    return parseUri(uri);
  }

  /**
   * Copies a content URI that has an authority into the image store by decoding it, which gives a
   * URI that media queries can resolve. Returns null when the authority or the file is missing.
   */
  private Uri saveUriAsBitmap(Context context, Uri uri) {
    if (uri.getAuthority() == null) {
      return null;
    }

    InputStream in = null;
    try {
      in = context.getContentResolver().openInputStream(uri);
      Bitmap bmp = BitmapFactory.decodeStream(in);
      return saveBitmapToUri(context, bmp);

    } catch (FileNotFoundException e) {
      e.printStackTrace();
      return null;
    } finally {
      AndroidUtils.closeQuietly(in);
    }
  }

  /**
   * Looks up the image row whose DATA column equals filePath. For a row with id 42, the result is
   * the external images URI with 42 appended. Errors and a missing row return null.
   */
  public static Uri findMediaUriByPath(Context context, String filePath) {
    if (StringHelper.isEmpty(filePath)) {
      return null;
    }

    Cursor c = null;
    try {
      ContentResolver resolver = context.getContentResolver();
      c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
              new String[]{MediaStore.Images.ImageColumns._ID},
              MediaStore.Images.ImageColumns.DATA + "= ?",
              new String[]{filePath}, null);
      if (c.moveToFirst()) {
        String id = c.getString(0);
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(id));
      }

    } catch (Exception ex) {
      ex.printStackTrace();

    } finally {
      AndroidUtils.closeQuietly(c);
    }

    return null;
  }

  /**
   * Crops the largest centered square: a 1200 by 800 image gives side 800 with offsets 200 and 0.
   * The square is then saved through saveBitmapToUri.
   */
  private Uri saveCenterCroppedBitmap(Context context, Uri uri) {
    if (uri.getAuthority() == null) {
      return null;
    }

    InputStream in = null;
    try {
      in = context.getContentResolver().openInputStream(uri);
      Bitmap bmp = BitmapFactory.decodeStream(in);

      int w = bmp.getWidth();
      int h = bmp.getHeight();

      w = h = w < h ? w : h;

      Bitmap bitmap = Bitmap.createBitmap(bmp, (bmp.getWidth() - w) / 2, (bmp.getHeight() - h) / 2, w, h);
      return saveBitmapToUri(context, bitmap);

    } catch (FileNotFoundException e) {
      e.printStackTrace();
      return null;
    } finally {
      AndroidUtils.closeQuietly(in);
    }
  }

  /**
   * Resolves by scheme: an empty or file scheme gives the path, http gives the whole URI string,
   * and content queries the DATA column. Any other scheme returns null.
   */
  public String getRealPathFromUri(Context context, Uri uri) {
    if (uri == null) {
      return null;
    }

    // URIs from this documents provider are first copied into the image store so the content
    // lookup below can find them.
    if (uri.toString().startsWith("content://com.google.android.apps.docs.storage/document")) {
      // just fix for google storage "document" pattern
      uri = saveUriAsBitmap(this.activity, uri);
      if (uri == null) {
        return null;
      }
    }

    String scheme = uri.getScheme();
    String data = null;
    if (StringUtils.isEmpty(scheme)) {
      data = uri.getPath();
    } else if ("file".equals(scheme)) {
      data = uri.getPath();
    } else if ("http".equals(scheme)) {
      data = uri.toString();
      return data;
    } else if ("content".equals(scheme)) {
      String[] filePathColumn = {MediaStore.Images.ImageColumns.DATA};
      // Starts as empty rather than null, so a content URI that both lookups miss returns an empty
      // string.
      data = "";
      Cursor cursor = null;
      try {
        cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
        if (cursor.moveToFirst()) {
          data = cursor.getString(0);
        }
      } catch (Exception e) {
      } finally {
        AndroidUtils.closeQuietly(cursor);
      }

      // Falls back to a lookup by row id. On API 19 and later, a document id such as "image:42" is
      // cut to "42" before querying _ID.
      if (StringUtils.isEmpty(data)) {
        try {
          ContentResolver resolver = context.getContentResolver();
          String wholeID = uri.getLastPathSegment();
          if (Build.VERSION.SDK_INT >= 19 && !StringUtils.isEmpty(wholeID)) {
            if (wholeID.contains(":")) {
              String[] split = wholeID.split(":");
              wholeID = split[1];
            }
          }
          // Select images id where
          String sel = MediaStore.Images.ImageColumns._ID + "= ?";
          cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filePathColumn,
                  sel, new String[]{wholeID}, null);

          if (cursor.moveToFirst()) {
            data = cursor.getString(0);
          }

        } catch (Exception ex) {
        } finally {
          AndroidUtils.closeQuietly(cursor);
        }
      }
    }

    return data;
  }

  /**
   * Starts the system crop for oriUri, asking for a 1:1, 800 by 800 JPEG written to cropOutput. A
   * null input does nothing.
   */
  public void cropImage(Uri oriUri, boolean for4x, boolean isOld) {
    if (oriUri == null) {
      return;
    }

    Intent i = new Intent("com.android.camera.action.CROP");
    try {

      Uri uri;
      // Unless for4x is set, the last path segment becomes an image store URI by its numeric id. A
      // non-numeric id keeps oriUri.
      if (!for4x) {
        String wholeID = oriUri.getLastPathSegment();
        if (Build.VERSION.SDK_INT >= 19 && !StringHelper.isEmpty(wholeID)) {
          if (wholeID.contains(":")) {
            String[] split = wholeID.split(":");
            wholeID = split[1];
          }
        }
        try {
          uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
              Long.parseLong(wholeID));
        } catch (Throwable t) {
          uri = oriUri;
        }
      } else {
        uri = oriUri;
      }

      // The old crop file is deleted first, so getCropOutputFile creates a fresh, empty target.
      if (cropOutput != null && cropOutput.exists()) {
        cropOutput.delete();
      }
      cropOutput = getCropOutputFile();

      i.putExtra("return-data", false);
      i.setDataAndType(uri, "image/*");
      i.putExtra("crop", "true");
      i.putExtra("scale", true);
      i.putExtra("aspectX", 1);
      i.putExtra("aspectY", 1);
      i.putExtra("outputX", 800);
      i.putExtra("outputY", 800);
      i.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
      i.putExtra("noFaceDetection", true);
      i.putExtra("scaleUpIfNeeded", true);

      // The crop activity needs read access to the source and write access to the output.
      i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
      i.putExtra("output", Uri.fromFile(cropOutput));

      this.activity.startActivityForResult(i, 13);

    } catch (Exception e) {
      // When launching the crop throws, the image is center-cropped in process and cropOutput
      // points at the saved result.
      try {
        Uri uri = saveCenterCroppedBitmap(this.activity, oriUri);
        cropOutput = FileUtils.getFileFromUri(uri, this.activity);

      } catch (Exception ex) {
        ExceptionReporter.report(ex);
      }
    }
  }
}
