/*
 * Dialog for editing the signed-in user's display name and avatar. The constructor sets
 * originalName and originalAvatarUrl, using the session values when the arguments are empty.
 * onCreate binds the views, prefills the name and avatar, and limits the name input to 25
 * characters. Tapping the avatar or its label opens a PickPictureDialog, and its camera and
 * gallery choices go to a PhotoPicker after permission checks. Save starts a background name
 * update, an avatar upload, both, or neither. Each success calls the picker's dialogCallback,
 * which is this dialog, so onAction reports a click event and dismisses.
 */
package com.ss.android.application.social;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.buzz.share.lite.R;

import com.bytedance.i18n.business.framework.init.service.RequestHandle;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.UserSessionManager;
import com.ss.android.application.app.permission.PermissionHelper;
import com.ss.android.application.social.account.business.model.ThumbParser;
import com.ss.android.application.social.account.business.model.ThumbParser$1;
import com.ss.android.application.social.account.business.model.ThumbParser$2;
import com.ss.android.application.social.account.business.model.ThumbParser$3;
import com.ss.android.application.social.account.business.model.ThumbParser$4;
import com.ss.android.application.social.account.profile.view.ActionListener;
import com.ss.android.application.social.account.profile.view.PickPictureDialog;
import com.ss.android.buzz.social.ProfileEditReporter;
import com.ss.android.framework.permission.PermissionCallback;
import com.ss.android.framework.statistic.event.EventReporter;
import com.ss.android.framework.statistic.event.StatisticEventUtils;
import com.ss.android.iconfont.IconFontImageView;
import com.ss.android.network.threadpool.ThreadPoolSchedulers;
import com.ss.android.uilib.base.SSImageView;
import com.ss.android.uilib.base.SSTextView;
import com.ss.android.uilib.dialog.BaseDialog;
import com.ss.android.uilib.toast.ToastUtils;
import com.ss.android.utils.kit.string.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.internal.util.ScalarSynchronousObservable;

public final class EditProfileDialog extends BaseDialog implements View.OnClickListener, ActionListener, PickPictureDialog.PickListener {
  /**
   * Static reference to a dialog, reset to null by dismiss.
   */
  public static EditProfileDialog instance;
  /**
   * Name shown when the dialog opens. isNameChanged compares against it, and save uses it when the
   * input is empty.
   */
  public final String originalName;
  public final String originalAvatarUrl;
  public IconFontImageView closeButton;
  public SSImageView headIcon;
  public TextView saveButton;
  public SSTextView modifyPhotoLabel;
  public EditText nameInput;

  public UserSessionManager userSession;
  public PickPictureDialog photoChooser;
  /**
   * Save reads this to decide on an avatar upload, and reportEvent reads it to set isChangeAvatar.
   */
  public boolean avatarChanged;
  /**
   * Owns the progress dialog, the camera, gallery and crop launches, and the crop output file that
   * save uploads.
   */
  public PhotoPicker photoPicker;
  public Activity activity;
  /**
   * Reported as the event position. It stays "unKnown" unless a caller sets it.
   */
  public String source = "unKnown";
  /**
   * dismiss cancels this when it is non-null and then clears it.
   */
  public RequestHandle pendingRequest;
  public InputMethodManager inputMethodManager;

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void show() {
    super.show();
  }

  /**
   * Registers this dialog as the pick listener before showing, so camera and gallery choices come
   * back to onCameraSelected and onGallerySelected.
   */
  private void showPhotoChooser() {
    this.photoChooser.pickListener = this;
    this.photoChooser.show(this.activity.getFragmentManager(), "choose photo");
  }

  @Override
  public void dismiss() {
    super.dismiss();
    if (pendingRequest != null) {
      pendingRequest.cancel();
    }
    pendingRequest = null;
    instance = null;
  }

  @Override
  public void onCameraSelected() {
    final PhotoPicker picker = photoPicker;
    // Opening the camera needs permission code 3. When it is missing, codes 3 and 5 are requested
    // together, and the back camera opens only on grant. Denial leaves the dialog unchanged.
    if (!PermissionHelper.hasPermissions(3)) {
      PermissionHelper.requestPermissions(photoPicker.activity, new PermissionCallback() {
        @Override
        public void onGranted() {
          picker.openCamera(false);
        }

        @Override
        public void onDenied(List<String> list) {
        }
      }, new int[]{3, 5});
    } else {
      photoPicker.openCamera(false);
    }
  }

  @Override
  public void onGallerySelected() {
    final PhotoPicker picker = photoPicker;
    // Opening the gallery needs permission code 5. Denial is ignored, so nothing opens.
    if (!PermissionHelper.hasPermissions(5)) {
      PermissionHelper.requestPermissions(photoPicker.activity, new PermissionCallback() {
        @Override
        public void onGranted() {
          picker.openGallery();
        }

        @Override
        public void onDenied(List<String> list) {
        }
      }, new int[]{5});
    } else {
      photoPicker.openGallery();
    }
  }

  /**
   * Every exit goes through here: the close button passes "dismiss", and a successful save or a
   * save with no changes passes "done".
   */
  @Override
  public void onAction(String clickby) {
    reportEvent(clickby);
    dismiss();
  }

  /**
   * Builds a click event whose flags are 1 or 0. For example, a new avatar with an unchanged name
   * gives isChangeAvatar 1 and isChangeName 0.
   */
  private void reportEvent(String clickby) {
    StatisticEventUtils.UserPortraitNameChangeClick eb = new StatisticEventUtils.UserPortraitNameChangeClick();
    eb.isChangeAvatar = this.avatarChanged ? 1 : 0;
    eb.isChangeName = isNameChanged() ? 1 : 0;
    eb.clickby = clickby;
    eb.position = this.source;
    EventReporter.report(this.activity, eb);
  }

  // hide the soft keyboard when the dialog is touched
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int action = event.getAction();
    // Only the down action hides the keyboard, and the event still goes on to the base class.
    if (action == MotionEvent.ACTION_DOWN) {
      inputMethodManager.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
    }
    return super.onTouchEvent(event);
  }

  @Override
  public void onClick(View v) {
    final int id = v.getId();
    if (id == R.id.modify_photo_lable) {
      showPhotoChooser();
    } else if (id == R.id.save_profile) {
      // An empty input falls back to originalName, so the avatar upload below still carries a
      // name.
      final String name = TextUtils.isEmpty(nameInput.getText()) ? originalName : nameInput.getText().toString();
      // This runs only for a non-empty name that differs from the original. If the avatar also
      // changed, both requests run and both show the same progress dialog.
      if (isNameChanged()) {
        // The current session description, kept as is by a successful name save.
        final String description = UserSessionManager.getInstance().userDescription;
        photoPicker.progressDialog.show();
        Context applicationContext = photoPicker.activity.getApplicationContext();
        // Builds the name-only request from the application context and the new name, and
        // subscribes it on the background scheduler.
        Observable observable = Observable.a(new ThumbParser$3(applicationContext, name, false, null))
            .b(ThreadPoolSchedulers.backgroundScheduler).a(rx.a.b.a_2.a());
        Observable.a(new Subscriber() {
          @Override
          public void onError(Throwable throwable) {
            photoPicker.progressDialog.cancel();
            ToastUtils.showText(throwable.getMessage(), 0);
            ServiceRegistry.getFirstOrNull(ProfileEditReporter.class).reportResult(photoPicker.activity.getApplicationContext(), "fail",  throwable.getMessage());
          }

          @Override
          public void onNext(Object thumbResult) {
            ThumbParser.ThumbResult resultObj = (ThumbParser.ThumbResult) thumbResult;
            // On success the session name is updated, the captured description is written back,
            // listeners are notified, and the callback closes this dialog. A null or failed result
            // shows an error toast and leaves the dialog open.
            if (resultObj != null && resultObj.success) {
              UserSessionManager.getInstance().setUserName(name);
              UserSessionManager session = UserSessionManager.getInstance();
              session.userDescription = StringUtils.isEmpty(description) ? "" : description;
              session.notifyUserInfoChanged(true, 0, null);
              photoPicker.progressDialog.cancel();
              if (null != photoPicker.dialogCallback) {
                photoPicker.dialogCallback.onAction("done");
              }
              EventBus.getDefault().post(new ProfileUpdatedEvent());
              ServiceRegistry.getFirstOrNull(ProfileEditReporter.class).reportResult(photoPicker.activity.getApplicationContext(), "success", "");
            } else {
              ServiceRegistry.getFirstOrNull(ProfileEditReporter.class).reportResult(photoPicker.activity.getApplicationContext(), "fail", "");
              photoPicker.progressDialog.cancel();
              ToastUtils.showTextRes(R.string.avc, 0);
            }
          }

          @Override
          public void onCompleted() {

          }
        }, observable);
      }

      if (avatarChanged) {
        // This is null when no crop file exists.
        String avatarPath = photoPicker.getCropOutputPath();
        photoPicker.progressDialog.show();
        Activity pickerActivity = photoPicker.activity;
        // Chains three ThumbParser steps, starting from the crop output path and passing the name
        // to the last one, and runs them on the background scheduler.
        Observable observable = ScalarSynchronousObservable.a(avatarPath).c(new ThumbParser$4(pickerActivity))
            .c(new ThumbParser$2(pickerActivity)).c(new ThumbParser$1(name, false, pickerActivity))
            .b(ThreadPoolSchedulers.backgroundScheduler).a(rx.a.b.a_2.a());
        Observable.a(new Subscriber() {
          @Override
          public void onError(Throwable throwable) {
            photoPicker.progressDialog.cancel();
            ToastUtils.showText(throwable.getMessage(), 0);
            ServiceRegistry.getFirstOrNull(ProfileEditReporter.class).reportStatus(getContext().getApplicationContext(), "fail", throwable.getMessage());
          }

          @Override
          public void onNext(Object thumbResult) {
            ThumbParser.ThumbResult resultObj = (ThumbParser.ThumbResult) thumbResult;
            // Success also needs the picker's activity to still be set. The session then stores
            // both the name and the returned thumbUrl as the avatar.
            if (resultObj.success && photoPicker.activity != null) {
              UserSessionManager.getInstance().setUserName(name);
              UserSessionManager.getInstance().setAvatarUrl(resultObj.thumbUrl);
              photoPicker.progressDialog.cancel();
              if (null != photoPicker.dialogCallback) {
                photoPicker.dialogCallback.onAction("done");
              }
              EventBus.getDefault().post(new ProfileUpdatedEvent());
              ServiceRegistry.getFirstOrNull(ProfileEditReporter.class).reportStatus(photoPicker.activity.getApplicationContext(), "success", "");
            } else {
              photoPicker.progressDialog.cancel();
              ToastUtils.showTextRes(R.string.avc, 0);
              ServiceRegistry.getFirstOrNull(ProfileEditReporter.class).reportStatus(getContext().getApplicationContext(), "fail", "");
            }
          }

          @Override
          public void onCompleted() {

          }
        }, observable);
      }

      // With nothing changed, save just reports and closes. Otherwise the dialog stays open until
      // a request succeeds.
      if (!isNameChanged() && !this.avatarChanged) {
        onAction("done");
      }
    } else if (id == R.id.head_icon) {
      showPhotoChooser();
    } else if(id == R.id.modify_close) {
      onAction("dismiss");
    }
  }

  /**
   * Whitespace is not trimmed. With original "Ann", the input "Ann" or an empty input gives false,
   * while " Ann" or "Bo" gives true.
   */
  private boolean isNameChanged() {
    String newName = nameInput.getText().toString();
    return !originalName.equals(newName) && !newName.isEmpty();
  }

  /**
   * An empty imageUrl or name falls back to the session's current avatar or name. Setting the
   * picker's dialogCallback to this dialog lets a finished save close it.
   */
  public EditProfileDialog(Activity activity, String imageUrl, String name) {
    super(activity, R.style.a1j);
    this.activity = activity;
    this.userSession = UserSessionManager.getInstance();

    this.photoChooser = new PickPictureDialog();
    this.photoPicker = new PhotoPicker(activity);

    this.photoPicker.dialogCallback = this;
    this.originalName = TextUtils.isEmpty(name) ? this.userSession.getUserName() : name;
    this.originalAvatarUrl = TextUtils.isEmpty(imageUrl) ? this.userSession.getAvatarUrl() : imageUrl;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.a5);
    Window window = this.getWindow();
    this.getWindow().setFlags(1 << 18, 1 << 18);

    inputMethodManager = (InputMethodManager) this.activity.getSystemService(
        Context.INPUT_METHOD_SERVICE);
    // Passing -2 for both sizes means WRAP_CONTENT, so the centered window takes the size of its
    // layout.
    window.setLayout(-2, -2);
    window.setGravity(Gravity.CENTER);
    window.setWindowAnimations(R.style.r);
    headIcon = findViewById(R.id.head_icon);
    modifyPhotoLabel = findViewById(R.id.modify_photo_lable);
    nameInput = findViewById(R.id.edit_name);
    closeButton = findViewById(R.id.modify_close);
    saveButton = findViewById(R.id.save_profile);
    modifyPhotoLabel.setOnClickListener(this);
    headIcon.setOnClickListener(this);
    saveButton.setOnClickListener(this);
    closeButton.setOnClickListener(this);
    // Back presses and outside touches do not close the dialog; the close button goes through
    // onAction instead.
    setCancelable(false);

    try {
      // Focus and the soft keyboard are requested 100 ms later through the decor view. A null
      // input service skips both.
      getWindow().getDecorView().postDelayed(new Runnable() {
        public void run() {
          Activity thisActivity = activity;
          InputMethodManager input =
              (InputMethodManager) thisActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
          if (input != null) {
            nameInput.requestFocus();
            input.showSoftInput(nameInput, 0);
          }

        }
      },100);
    } catch (Throwable e) {
    }

    nameInput.setText(this.originalName);
    // Puts the cursor at the end of the prefilled name.
    nameInput.setSelection(this.originalName.length());
    headIcon.placeholder(Integer.valueOf(R.drawable.so)).circleCrop().load(this.originalAvatarUrl);

    // Sets the save button background by whether the input is empty, and trims input beyond 25
    // characters.
    nameInput.addTextChangedListener(new TextWatcher() {
      private int selectionStart;
      private int selectionEnd;
      private CharSequence previousText;

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
        previousText = s;
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before,
          int count) {
        // Empty text switches the save button to a different background and moves the cursor to 0.
        if (s.length() == 0) {
          saveButton.setBackgroundResource(R.drawable.a2m);
          nameInput.setSelection(0);
        } else {
          saveButton.setBackgroundResource(R.drawable.a2l);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
        selectionStart = nameInput.getSelectionStart();
        selectionEnd = nameInput.getSelectionEnd();
        // Over 25 characters, a toast shows and the character before the cursor is removed, or the
        // first character when the cursor is at 0. Typing a 26th character at the end deletes the
        // range 25 to 26, and the cursor is then set to 25.
        if (previousText.length() > 25) {
          ToastUtils.showTextRes(R.string.bb,0);
          if (selectionStart - 1 < 0) {
            s.delete(0,1);
          } else {
            s.delete(selectionStart-1, selectionEnd);
          }
          nameInput.setText(s);
          nameInput.setSelection(25);
        }
      }
    });
  }
}
