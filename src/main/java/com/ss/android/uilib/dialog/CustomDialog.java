/*
 * A dialog with a title, a message and up to three buttons, created only through Builder. build
 * copies the builder's fields into a new dialog, and onCreate reads them once when the views are
 * first made. Changes to the texts after that do not reach the views. Each button with empty text
 * is hidden. When the centre text is given, both side buttons are hidden and only the centre one
 * stays visible.
 */
package com.ss.android.uilib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ss.android.uilib.blur.ScreenUtils;

public final class CustomDialog extends Dialog {

    public String leftText;
    public String rightText;
    public String centerText;
    public String message;
    public String title;
    public OnDismissListener dismissListener;
    public OnClickListener leftListener;
    public OnClickListener centerListener;
    public OnClickListener rightListener;
    public TextView leftButton;
    public TextView rightButton;
    public TextView centerButton;
    public TextView messageView;
    public TextView titleView;
    public boolean cancelable;

    private CustomDialog(Context context) {
        // The constructor is private, so the fields are filled only by Builder. The theme and
        // layout are fixed.
        super(context, app.buzz.share.lite.R.style.appmsg_wechat_dialog);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(app.buzz.share.lite.R.layout.uilib_dialog_custom);
        leftButton = findViewById(app.buzz.share.lite.R.id.custom_dialog_btn_left);
        rightButton = findViewById(app.buzz.share.lite.R.id.custom_dialog_btn_right);
        centerButton = findViewById(app.buzz.share.lite.R.id.custom_dialog_btn_center);
        titleView = findViewById(app.buzz.share.lite.R.id.custom_dialog_title);
        messageView = findViewById(app.buzz.share.lite.R.id.custom_dialog_msg);
        // A null or empty text hides the button, and it gets no click handler.
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
            leftButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    // The listener field is read at click time, so assigning it later still takes
                    // effect. Clicking does not dismiss the dialog, so the listener has to do
                    // that.
                    if (null != leftListener) {
                        // The left button reports BUTTON_POSITIVE, the right BUTTON_NEGATIVE and
                        // the centre BUTTON_NEUTRAL.
                        leftListener.onClick(CustomDialog.this, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
        } else {
            ScreenUtils.setViewVisibility(leftButton, View.GONE);
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
            rightButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    if (null != rightListener) {
                        rightListener.onClick(CustomDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
        } else {
            ScreenUtils.setViewVisibility(rightButton, View.GONE);
        }
        if (!TextUtils.isEmpty(centerText)) {
            // This overrides the side-button logic above. With all three texts set, only the
            // centre button shows.
            ScreenUtils.setViewVisibility(leftButton, View.GONE);
            ScreenUtils.setViewVisibility(rightButton, View.GONE);

            centerButton.setText(centerText);
            centerButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    if (null != centerListener) {
                        centerListener.onClick(CustomDialog.this, DialogInterface.BUTTON_NEUTRAL);
                    }
                }
            });
        } else {
            ScreenUtils.setViewVisibility(centerButton, View.GONE);
        }
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        } else {
            ScreenUtils.setViewVisibility(messageView, View.GONE);
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            ScreenUtils.setViewVisibility(titleView, View.GONE);
        }
        // The wrapper looks up dismissListener when the dialog is dismissed, and a null listener
        // is skipped.
        setOnDismissListener(new OnDismissListener() {
            public final void onDismiss(DialogInterface dialogInterface) {
                if (null != dismissListener) {
                    dismissListener.onDismiss(dialogInterface);
                }
            }
        });
        // Only touches outside the dialog are affected here. This code leaves back-key cancelling
        // at the Dialog default.
        setCanceledOnTouchOutside(cancelable);
    }

    public final static class Builder {

        public Context context;
        public String leftText;
        public String rightText;
        public String centerText;
        public String message;
        public String title;
        public OnDismissListener dismissListener;
        public OnClickListener leftListener;
        public OnClickListener rightListener;
        public OnClickListener centerListener;
        public boolean cancelable;

        public Builder(Context context) {
            // Cancelling on an outside touch is on unless the public field is changed. message,
            // title, dismissListener and cancelable have no setters, so callers set those fields
            // directly.
            this.cancelable = true;
            this.context = context;
        }

        /**
         * 设置按钮左侧的点击事件监听器
         *
         */
        public final Builder setLeftButton(CharSequence leftText,
                                           OnClickListener leftListener) {
            // leftText must be non-null, because it is converted to a String right away.
            this.leftText = leftText.toString();
            this.leftListener = leftListener;
            return this;
        }

        /**
         * 设置按钮右侧的点击事件
         *
         */
        public final Builder setRightButton(CharSequence rightText,
                                            OnClickListener rightListener) {
            this.rightText = rightText.toString();
            this.rightListener = rightListener;
            return this;
        }

        /**
         * 设置按钮中间的点击事件
         *
         */
        public final Builder setCenterButton(CharSequence centerText,
                                             OnClickListener centerListener) {
            this.centerText = centerText.toString();

            this.centerListener = centerListener;
            return this;
        }

        /**
         * Each call creates a separate dialog, so one builder can produce several. The dialog is
         * not shown, and its views do not exist until show triggers onCreate.
         */
        public final CustomDialog build() {
            CustomDialog dialog = new CustomDialog(this.context);
            dialog.message = this.message;
            dialog.leftText = this.leftText;
            dialog.rightText = this.rightText;
            dialog.centerText = this.centerText;
            dialog.dismissListener = this.dismissListener;
            dialog.leftListener = this.leftListener;
            dialog.rightListener = this.rightListener;
            dialog.centerListener = this.centerListener;
            dialog.cancelable = this.cancelable;
            dialog.title = this.title;
            return dialog;
        }
    }
}
