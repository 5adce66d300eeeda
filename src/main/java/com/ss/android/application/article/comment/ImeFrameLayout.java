/*
 * Frame layout that reports keyboard show and hide, inferred from its own height changes, and the
 * back key, caught before the input method sees it, to an ImeEventListener. Listener calls are
 * posted to mHandler so they run after the current key dispatch or layout pass.
 */
package com.ss.android.application.article.comment;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ss.android.framework.handler.WeakMessageHandler;
import com.ss.android.utils.kit.DebugUtils;

public class ImeFrameLayout extends FrameLayout implements WeakMessageHandler.MessageListener {
    public ImeEventListener mListener;
    public WeakMessageHandler mHandler = new WeakMessageHandler(this);

    public int getWindowHeight() {
        return ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    public interface ImeEventListener {
        public void onKeyboardShown();
        public void onKeyboardHidden();
        public void onBackPressed();
    }

    public void setOnImeEventListener(ImeEventListener listener) {
        mListener = listener;
    }

    public ImeFrameLayout(Context context) {
        super(context);
    }

    public ImeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImeFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEventPreIme(final KeyEvent event) {
        if (isInEditMode()) {
            return false;
        }
        DebugUtils.isDebug();
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            KeyEvent.DispatcherState state = getKeyDispatcherState();

            if (state != null) {
                // The first back key-down is tracked and consumed, so the input method never gets
                // it; only the matching key-up that is still tracked and not canceled triggers
                // onBackPressed.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    state.startTracking(event, this);
                    return true;

                } else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()
                        && state.isTracking(event)) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.onBackPressed();
                            }
                        }
                    });
                    return true;
                }
            }
        }
        // Other keys, or back with no dispatcher state, go through normal handling.
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (isInEditMode()) {
            return;
        }
        DebugUtils.isDebug();
        if (mListener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again because the listener may be cleared before the posted runnable
                // runs.
                if (mListener == null) {
                    return;
                }
                // Sizes are in pixels; a drop of more than 100, such as oldh 1800 to h 1000,
                // counts as the keyboard opening.
                if (oldh - h > 100) {
                    mListener.onKeyboardShown();
                }
                // The keyboard counts as closed when the view is within 150 of the window height,
                // such as 1920 - 1800 = 120; oldh 0 marks the first layout and is skipped.
                if (oldh != 0 && getWindowHeight() - h < 150) {
                    mListener.onKeyboardHidden();
                }
            }
        });
    }

    @Override
    public final void onMessage(Message msg) {

    }
}
