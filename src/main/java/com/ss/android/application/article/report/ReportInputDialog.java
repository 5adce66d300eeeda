/*
 * Shows a bottom sheet where the user types free-form report text, with the keyboard requested on
 * focus. A counter appears once maxLength is passed, and the submit button is enabled only for
 * non-blank text. The constructor stores the listener and limits, onCreate inflates the layout and
 * wires the buttons, and ReportTextWatcher refreshes the button and counter on every edit. Submit
 * hands trimmed text to onSubmit, while the back button and system back hand untrimmed text to
 * onCancel. Every closing path hides the keyboard and dismisses after 200 ms.
 */
package com.ss.android.application.article.report;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import app.buzz.share.lite.R;

import com.ss.android.application.article.comment.ImeFrameLayout;
import com.ss.android.uilib.toast.ToastUtils;
import com.ss.android.uilib.blur.ScreenUtils;

public final class ReportInputDialog extends Dialog implements ImeFrameLayout.ImeEventListener {
    public EditText inputEdit;
    public Context ownerContext;
    public InputMethodManager inputMethodManager;
    /**
     * Receives the final text; when it is null the dialog just closes.
     */
    public ReportInputListener listener;
    public ImeFrameLayout imeLayout;
    public View rootView;
    public View submitButton;
    public TextView titleText;
    public AppCompatImageView backButton;
    public TextView limitText;
    public boolean imeVisible;
    /**
     * Not the field's hint; it is shown as a toast when submit is pressed with text longer than
     * maxLength.
     */
    public String hintText;
    public int maxLength;
    /**
     * While this is true no LengthFilter is added, so text may run past maxLength and the counter
     * goes negative. Set this and initialText before the dialog is first shown, since onCreate
     * reads both.
     */
    public boolean unlimited = true;
    public String initialText;


    public interface ReportInputListener {
        public void onSubmit(String text);

        public void onCancel(String text);
    }

    public ReportInputDialog(Activity activity, ReportInputListener listener, String hintText, int maxLength) {
        super(activity, R.style.a3);
        this.listener = listener;
        this.ownerContext = activity;
        setOwnerActivity(activity);
        inputMethodManager = (InputMethodManager) ownerContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.hintText = hintText;
        this.maxLength = maxLength;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView below, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Lets touches outside the dialog's window reach the windows behind it.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Without an owner context nothing is inflated and no listeners are set, but the window
        // settings after this block still apply.
        if (ownerContext != null) {
            LayoutInflater inflater = LayoutInflater.from(ownerContext);
            rootView = inflater.inflate(R.layout.sb, null);
            setContentView(rootView);

            View cover = findViewById(R.id.ss_header_cover);
            inputEdit = (EditText) findViewById(R.id.ss_share_text);
            limitText = (TextView) findViewById(R.id.ss_limit_text);
            titleText = (TextView) findViewById(R.id.title);
            backButton = (AppCompatImageView) findViewById(R.id.back);
            submitButton = (TextView) findViewById(R.id.publish_btn);

            inputEdit.setHint(R.string.ard);
            inputEdit.setText(this.initialText);

            ScreenUtils.setViewVisibility(cover, View.GONE);

            imeLayout = (ImeFrameLayout) findViewById(R.id.ime_layout);
            imeLayout.setOnImeEventListener(this);

            // Sets the button state for initialText before any typing, because the watcher is only
            // added later and runs on later edits.
            updateSubmitState();

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The limit counts untrimmed characters, and if hintText is empty, over-long
                    // text is submitted anyway. For example, maxLength 10 with 12 characters and a
                    // non-empty hint shows the toast and keeps the dialog open.
                    if (inputEdit.getText().toString().length() > ReportInputDialog.this.maxLength && !TextUtils.isEmpty(hintText)) {
                        ToastUtils.showText(hintText, Toast.LENGTH_SHORT);
                    } else {
                        inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                        // Dismissal waits 200 ms after the keyboard is hidden, while onSubmit
                        // below runs at once with the trimmed text.
                        inputEdit.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ReportInputDialog.this.dismiss();
                            }
                        }, 200L);
                        if (listener != null) {
                            listener.onSubmit(inputEdit.getText().toString().trim());
                        }
                    }
                }
            });

            if (!unlimited) {
                inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
            inputEdit.addTextChangedListener(new ReportInputDialog.ReportTextWatcher());
            inputEdit.requestFocus();

            titleText.setText(R.string.a2f);

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ReportInputDialog.this.isShowing()) {
                        inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                        // Here dismiss runs first, and onCancel gets the untrimmed text after the
                        // 200 ms delay.
                        inputEdit.postDelayed(new Runnable() {
                            public void run() {
                                ReportInputDialog.this.dismiss();
                                if (listener != null) {
                                    listener.onCancel(inputEdit.getText().toString());
                                }
                            }
                        }, 200L);

                    }
                }
            });
        }

        // Asks for the keyboard to be shown whenever the window gains focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        window.setBackgroundDrawableResource(R.color.s7);
        // -2 equals WRAP_CONTENT, so the sheet fills the width and takes its content's height.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, -2);
        window.setGravity(Gravity.BOTTOM);
        imeVisible = false;
    }

    /**
     * Blank text counts as empty: three spaces trim to length 0 and disable submit.
     */
    public void updateSubmitState() {
        int l = inputEdit.getText().toString().trim().length();
        submitButton.setEnabled(l > 0);
    }

    @Override
    public void onKeyboardShown() {
        this.imeVisible = false;
    }

    @Override
    public void onKeyboardHidden() {
        this.imeVisible = true;
    }

    @Override
    public void onBackPressed() {
        // Same steps as the back button: hide the keyboard, then after 200 ms dismiss and pass the
        // untrimmed text to onCancel. Nothing happens if the dialog is not showing.
        if (this.isShowing()) {
            this.inputMethodManager.hideSoftInputFromWindow(this.inputEdit.getWindowToken(), 0);
            this.inputEdit.postDelayed(new Runnable() {
                public void run() {
                    ReportInputDialog.this.dismiss();
                    if (ReportInputDialog.this.listener != null) {
                        ReportInputDialog.this.listener.onCancel(ReportInputDialog.this.inputEdit.getText().toString());
                    }

                }
            }, 200L);
        }

    }

    public final class ReportTextWatcher implements TextWatcher {
        private ReportTextWatcher() {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            ReportInputDialog.this.updateSubmitState();
            // Counts raw characters: with maxLength 200 and 205 characters the counter shows -5,
            // and at 200 or fewer it is hidden.
            int remain = ReportInputDialog.this.maxLength - ReportInputDialog.this.inputEdit.getText().length();
            if (remain < 0) {
                ReportInputDialog.this.limitText.setVisibility(View.VISIBLE);
                ReportInputDialog.this.limitText.setText(String.valueOf(remain));
            } else {
                ReportInputDialog.this.limitText.setVisibility(View.GONE);
            }
            // The colour follows the untrimmed length of s and switches at the first character.
            if (s.length() == 0) {
                ((TextView) ReportInputDialog.this.submitButton).setTextColor(ReportInputDialog.this.getContext().getResources().getColor(R.color.f9));
            } else {
                ((TextView) ReportInputDialog.this.submitButton).setTextColor(ReportInputDialog.this.getContext().getResources().getColor(R.color.fd));
            }
        }
    }
}
