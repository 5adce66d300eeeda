/*
 * Bottom-anchored dialog for typing a feedback comment, with an optional image picked through the
 * ActionBarModel passed in. onCreate inflates the layout, wires the image picker, header, publish
 * button and text watcher, then sizes the window to full width at the screen bottom. The publish
 * button stays disabled while the text is empty; pressing it hands a FeedbackSubmitParams to the
 * presenter and clears the field. The presenter must be non-null, since image picking and
 * submitting both call it directly.
 */
package com.ss.android.application.app.feedback;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.buzz.share.lite.R;

import com.ss.android.application.article.comment.ImeFrameLayout;
import com.ss.android.uilib.base.SSEditText;
import com.ss.android.utils.kit.string.StringUtils;

public class CommentInputDialog extends Dialog implements ImeFrameLayout.ImeEventListener {
    public static final String TAG = "b";
    /**
     * Comment text field; its watcher decides whether publishing is allowed.
     */
    public SSEditText editText;
    public ImageView imagePicker;
    public ImeFrameLayout imeLayout;
    public View.OnClickListener listener;
    /**
     * Supplies feedbackId and imageUri for each submission and receives openImagePicker,
     * setSubmitting and submit calls.
     */
    public ActionBarModel presenter;
    public View publishButton;
    public View headerCover;

    /**
     * Registered as the ImeFrameLayout's keyboard listener in onCreate; both keyboard callbacks do
     * nothing.
     */
    @Override
    public final void onKeyboardHidden() {
    }

    @Override
    public final void onKeyboardShown() {
    }

    @Override
    public final void onBackPressed() {
        // Guarding on isShowing keeps dismiss from being called on a dialog that is already gone.
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Only stores the collaborators; views do not exist until onCreate runs.
     */
    public CommentInputDialog(Context context, ActionBarModel actionBarModel, View.OnClickListener onClickListener) {
        super(context);
        this.presenter = actionBarModel;
        this.listener = onClickListener;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The no-title feature is requested before setContentView, because requesting features
        // after content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Touches outside the dialog's window pass through to the windows behind it instead of
        // being blocked.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.nf);
        // These views come from the inflated layout, so they are valid only after setContentView
        // above.
        this.headerCover = findViewById(R.id.ss_header_cover);
        this.editText = (SSEditText) findViewById(R.id.ss_share_text);
        this.publishButton = findViewById(R.id.publish_btn);
        this.editText.setCompoundDrawables(null, null, null, null);
        // Touching the picker asks the presenter to open an image picker; see onImagePickerTouch.
        this.imagePicker = (ImageView) findViewById(R.id.feedback_comment_image_picker);
        this.imagePicker.setVisibility(View.VISIBLE);
        this.imagePicker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                return CommentInputDialog.this.onImagePickerTouch(view, motionEvent);
            }
        });
        this.headerCover.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                return CommentInputDialog.onHeaderTouch(view, motionEvent);
            }
        });
        this.imeLayout = (ImeFrameLayout) findViewById(R.id.ime_layout);
        this.imeLayout.setOnImeEventListener(this);
        this.publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CommentInputDialog.this.submitComment(view);
            }
        });
        // Starts disabled because the field starts empty and the watcher has not fired yet.
        this.publishButton.setEnabled(false);
        this.publishButton.setClickable(false);
        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public final void afterTextChanged(Editable editable) {
                // An empty field disables the button and greys its text; any other length
                // re-enables it. The cast means the publish view must be a TextView in the layout.
                if (editable.length() == 0) {
                    CommentInputDialog.this.publishButton.setClickable(false);
                    CommentInputDialog.this.publishButton.setEnabled(false);
                    ((TextView) CommentInputDialog.this.publishButton).setTextColor(CommentInputDialog.this.getContext().getResources().getColor(R.color.p));
                    return;
                }
                CommentInputDialog.this.publishButton.setClickable(true);
                CommentInputDialog.this.publishButton.setEnabled(true);
                ((TextView) CommentInputDialog.this.publishButton).setTextColor(CommentInputDialog.this.getContext().getResources().getColor(R.color.x));
            }
        });
        View.OnClickListener onClickListener = this.listener;
        // The outside click listener is optional; with null the text field keeps no click
        // listener.
        if (onClickListener != null) {
            this.editText.setOnClickListener(onClickListener);
        }
        // The keyboard shows when the dialog gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Full-width, content-height window pinned to the bottom with no dimming, so the content
        // behind stays fully visible.
        getWindow().setBackgroundDrawableResource(R.color.s7);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Returns false so the touch is not consumed and the view's own handling still runs.
     */
    private boolean onImagePickerTouch(View view, MotionEvent motionEvent) {
        this.presenter.openImagePicker();
        return false;
    }

    // Swallows touches on the header so they do not reach the views beneath.
    public static boolean onHeaderTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    /**
     * Reads the text, marks the presenter as submitting, and builds the request from the text plus
     * the presenter's feedbackId and, only when non-empty, its imageUri. For example, text "slow
     * loading" with no image sends content "slow loading", the fixed app key and feedbackId,
     * leaving imageUri unset.
     */
    private void submitComment(View view) {
        Editable text = this.editText.getText();
        if (text != null) {
            ActionBarModel actionBarModel = this.presenter;
            String content = text.toString();
            actionBarModel.setSubmitting(true);
            FeedbackSubmitParams feedbackSubmitParams = new FeedbackSubmitParams();
            feedbackSubmitParams.appKey = "article-pagenewark-android";
            feedbackSubmitParams.content = content;
            feedbackSubmitParams.feedbackId = actionBarModel.feedbackId;
            if (!StringUtils.isEmpty(actionBarModel.imageUri)) {
                feedbackSubmitParams.imageUri = actionBarModel.imageUri;
            }
            actionBarModel.submit(feedbackSubmitParams);
            // Clearing the text fires the watcher with length 0, which disables the publish button
            // again until new text is typed.
            this.editText.setText("");
        }
    }
}
