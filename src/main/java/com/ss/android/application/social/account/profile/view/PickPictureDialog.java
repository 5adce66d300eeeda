/*
 * Two-button dialog for choosing a picture source, built on the framework DialogFragment. The
 * camera and gallery buttons each notify the optional PickListener and then dismiss. Views are
 * inflated and wired in onCreateView, and onResume sizes the window from two dimension resources.
 */
package com.ss.android.application.social.account.profile.view;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.buzz.share.lite.R;

public final class PickPictureDialog extends DialogFragment {
  public View rootView;
  public TextView cameraButton;
  public TextView galleryButton;

  public interface PickListener {
    void onCamera();

    void onGallery();
  }

  @Override
  public void onResume() {
    super.onResume();
    int widthPixels = getResources().getDimensionPixelSize(R.dimen.bc);
    int height = getResources().getDimensionPixelSize(R.dimen.be);
    // Width and height both come from dimension resources, so the window size does not follow the
    // content.
    getDialog().getWindow().setLayout(widthPixels, height);
  }

  /**
   * Optional; when it is null, a button tap still dismisses the dialog.
   */
  public PickListener listener;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 样式
    int style = DialogFragment.STYLE_NO_TITLE;
    // 主题
    int theme = getTheme();
    // STYLE_NO_TITLE removes the title bar while keeping the current theme.
    setStyle(style, theme);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.oe, container, false);
    cameraButton = (TextView) rootView.findViewById(R.id.pick_pic_camera);
    galleryButton = (TextView) rootView.findViewById(R.id.pick_pic_gallery);

    cameraButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onCamera();
        }
        dismiss();
      }
    });

    galleryButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onGallery();
        }
        dismiss();
      }
    });

    return rootView;
  }
}
