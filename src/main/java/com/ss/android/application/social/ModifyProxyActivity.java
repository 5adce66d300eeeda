/*
 * Hosts an EditProfileDialog without an activity animation and routes the picker results back into
 * it. The dialog and the refresh callback are kept in static fields, so the values from the latest
 * onCreate are the ones used by refresh, onActionDone, onDestroy and onActivityResult. Gallery and
 * camera results are passed to the dialog's PhotoPicker for cropping, and the crop result marks
 * the avatar as changed and loads the cropped image into the head icon.
 */
package com.ss.android.application.social;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.buzz.share.lite.R;

import com.bytedance.i18n.business.framework.init.service.Refreshable;
import com.ss.android.application.social.account.profile.view.ActionListener;
import com.ss.android.utils.kit.string.StringUtils;

import java.io.File;
import java.util.ArrayList;

public class ModifyProxyActivity extends AppCompatActivity implements Refreshable, ActionListener {
  public static EditProfileDialog dialog;
  /**
   * Static and settable from outside; refresh() calls it at most once, then clears it.
   */
  public static Refreshable callback;

  @Override
  public void finish() {
    super.finish();
    // A zero transition on both sides closes the screen with no animation.
    overridePendingTransition(0, 0);
  }

  @Override
  public final void refresh() {
    if (ModifyProxyActivity.callback != null) {
      ModifyProxyActivity.callback.refresh();
    }
    // Cleared after one call, so a second refresh does not notify again.
    ModifyProxyActivity.callback = null;
    finish();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (dialog.isShowing()) {
      dialog.dismiss();
    }
    // The static callback is dropped even when refresh never ran, so a later launch starts with no
    // callback.
    ModifyProxyActivity.callback = null;
  }

  @Override
  public final void onActionDone(String action) {
    if (dialog.isShowing()) {
      // Works only while the dialog is showing; it reports the status done and then closes the
      // host.
      dialog.reportStatus("done");
      finish();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String from = getIntent().getStringExtra("enter_from");
    // The enter_from extra falls back to "comment" when it is missing or empty, and the result
    // becomes the dialog's action.
    if (TextUtils.isEmpty(from)) {
      from = "comment";
    }
    String str2 = getIntent().getStringExtra("avatar_url");
    String str3 = getIntent().getStringExtra("user_name");
    // Both extras may be null; they go to the dialog unchanged. The dialog is also published as
    // EditProfileDialog.current and given this activity as its pendingRequest.
    ModifyProxyActivity.dialog = new EditProfileDialog(this, str2, str3);
    EditProfileDialog.current = ModifyProxyActivity.dialog;
    ModifyProxyActivity.dialog.pendingRequest = this;
    ModifyProxyActivity.dialog.action = from;
    ModifyProxyActivity.dialog.show();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // -1 is Activity.RESULT_OK, so cancelled or failed results leave the dialog untouched.
    if (resultCode == -1) {
      if (requestCode == 0 || requestCode == 1) {
        PhotoPicker photoPicker = ModifyProxyActivity.dialog.photoPicker;
        switch (requestCode) {
        case 1:
          if (resultCode != 0 && data != null) {
            Uri uri = data.getData();
            // Request 1 converts the returned uri to a file path, then the path to a content uri
            // through FileUriProvider. The image is cropped only if the file exists.
            String path = photoPicker.getRealPathFromUri(photoPicker.activity, uri);
            if (!StringUtils.isEmpty(path)) {
              File file = new File(path);
              Uri fileUri = FileUriProvider.getUri(photoPicker.activity, file);
              if (file.exists() && fileUri != null) {
                // A plain file uri is replaced by the matching media store uri before cropping.
                if ("file".equals(fileUri.getScheme())) {
                  fileUri = PhotoPicker
                      .findMediaUriByPath(photoPicker.activity, path);
                }

                photoPicker.cropImage(fileUri, false, false);
              }
            }
          }
          break;
        case 0:
          try {
            if (resultCode != 0) {
              // Request 0 crops the PhotoPicker's back avatar file; any exception is ignored and
              // the dialog stays unchanged.
              photoPicker.cropImage(
                  FileUriProvider.getUri(photoPicker.activity, photoPicker.getBackAvatarFile()),
                  true, false);
            }
          } catch (Exception ignore) {
          }
          break;
        case 2:
          try {
            if (resultCode != 0) {
              ArrayList<String> stringExtra = data.getStringArrayListExtra("extra_images");
              photoPicker.cropImage(
                  FileUriProvider.getUri(photoPicker.activity, new File(stringExtra.get(0))),
                  true, false);
            }
          } catch (Exception ignore) {
          }
          break;
        default:
          //ignored.
          break;
        }
      }
      switch (requestCode) {
      // Request 13 swaps the save button background and marks the avatar as changed before loading
      // the crop output into the circular head icon with a placeholder.
      case 13:
        if (ModifyProxyActivity.dialog.saveButton != null) {
          ModifyProxyActivity.dialog.saveButton
              .setBackgroundResource(R.drawable.a2l);
        }
        ModifyProxyActivity.dialog.avatarChanged = true;
        if (ModifyProxyActivity.dialog.photoPicker.getCropOutputPath() != null) {
          ModifyProxyActivity.dialog.headIcon.placeholder(Integer.valueOf(R.drawable.so)).circleCrop()
              .load(ModifyProxyActivity.dialog.photoPicker.getCropOutputPath());
        }
        break;
      default:
        //ignored.
        break;
      }
    }
  }
}
