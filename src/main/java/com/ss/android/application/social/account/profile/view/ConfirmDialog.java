/*
 * Modal confirm dialog with a title, a message, a cancel button and a confirm button. Builder
 * copies its texts and cancelable flag onto the fragment's fields before the dialog is shown.
 * onCreateView inflates the layout into rootView, and onViewCreated then looks up and fills the
 * views, so that order matters. Cancel reports onCancel and closes the dialog. Confirm reports
 * onDiscard to ConfirmListener and "discard" to ActionListener. When cancelable is set, the back
 * key reports onBack and closes the dialog.
 */
package com.ss.android.application.social.account.profile.view;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.buzz.share.lite.R;

public final class ConfirmDialog extends DialogFragment {
  public View rootView;
  public TextView confirmButton;
  public TextView cancelButton;
  public TextView titleView;
  public TextView contentView;
  /**
   * Both listeners are optional, and every call site checks for null before using them.
   */
  public ConfirmListener confirmListener;
  public ActionListener actionListener;

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onStart() {
    super.onStart();
    // The back-key handler is installed only when cancelable is true; otherwise the dialog keeps
    // its default key handling.
    if (cancelable) {
      getDialog().setOnKeyListener(
          (dialog, keyCode, event) -> ConfirmDialog.this.onKey(dialog, keyCode, event));
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Fixes the window width to a dimension resource and dims what lies behind it at half
    // strength. It also clears the window background so only the inflated layout's own drawing
    // shows.
    int widthPixels = getResources().getDimensionPixelSize(R.dimen.bc);
    Window window = getDialog().getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    params.width = widthPixels;
    params.dimAmount = 0.5f;
    window.setAttributes(params);
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
  }

  /**
   * onViewCreated reads these texts, so they must be set before the dialog is shown, normally by
   * Builder.build.
   */
  public String content;
  public String title;
  public String cancelText;
  public String confirmText;
  public boolean cancelable;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 样式
    int style = DialogFragment.STYLE_NO_TITLE;
    // 主题
    int theme = getTheme();
    // STYLE_NO_TITLE drops the dialog's title bar while keeping the current theme.
    setStyle(style, theme);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    cancelButton = (TextView) rootView.findViewById(R.id.confirm_modify_discard_cancel);
    confirmButton = (TextView) rootView.findViewById(R.id.confirm_modify_discard);
    titleView = (TextView) rootView.findViewById(R.id.confirm_dialog_title);
    contentView = (TextView) rootView.findViewById(R.id.confirm_dialog_content);

    cancelButton.setText(cancelText);
    cancelButton.getPaint().setFakeBoldText(true);
    confirmButton.setText(confirmText);
    confirmButton.getPaint().setFakeBoldText(true);

    titleView.setText(title);
    contentView.setText(content);
    // An empty or null title is hidden with INVISIBLE, which still keeps its space in the layout.
    if (TextUtils.isEmpty(title)) {
      titleView.setVisibility(View.INVISIBLE);
    }

    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (confirmListener != null) {
          confirmListener.onCancel();
        }
        dismiss();
      }
    });

    // This click does not close the dialog; closing it is left to the listeners.
    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (confirmListener != null) {
          confirmListener.onDiscard();
        }
        if (actionListener != null) {
          actionListener.onAction("discard");
        }
      }
    });
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.a6, container, false);
    return rootView;
  }

  /**
   * For the back key it notifies onBack, dismisses, and returns true so the event is consumed. Any
   * other key returns false and goes on to default handling.
   */
  private boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (confirmListener != null) {
        confirmListener.onBack();
      }
      dialog.dismiss();
      return true;
    }
    return false;
  }

  public interface ConfirmListener {
    void onCancel();

    void onDiscard();

    void onBack();
  }

  /**
   * Collects the dialog texts and the cancelable flag. Each setter returns the same builder for
   * chaining, and build copies the current values into a new ConfirmDialog.
   */
  public static final class Builder {
    public String title;
    public String confirmText;
    public String cancelText;
    public String content;
    public boolean cancelable;

    public final ConfirmDialog build() {
      ConfirmDialog dialog = new ConfirmDialog();
      dialog.content = this.content;
      dialog.title = this.title;
      dialog.cancelText = this.cancelText;
      dialog.confirmText = this.confirmText;
      dialog.cancelable = this.cancelable;
      return dialog;
    }

    public final Builder title(String title) {
      this.title = title;
      return this;
    }

    public final Builder cancelText(String cancelText) {
      this.cancelText = cancelText;
      return this;
    }

    public final Builder confirmText(String confirmText) {
      this.confirmText = confirmText;
      return this;
    }

    public final Builder content(String content) {
      this.content = content;
      return this;
    }

    public final Builder cancelable(boolean cancelable) {
      this.cancelable = cancelable;
      return this;
    }
  }
}
