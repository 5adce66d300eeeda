/*
 * Bottom-anchored, full-width dialog that shows selectable items in a RecyclerView through
 * DislikeAdapter. It slides its content in and out by animating translationY over 250 ms.
 * Subclasses supply the items, layout manager, layout resource and mode; onCreate inflates the
 * layout, builds the adapter with this dialog as its listener, and sets the submit button's
 * visibility, text and action from the mode. Dismissal waits for the slide-out, and dismiss
 * listeners are reached through a forwarder installed in onCreate.
 */
package com.ss.android.application.article.dislike.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.buzz.share.lite.R;

import com.ss.android.framework.statistic.event.SelectableItem;
import com.ss.android.uilib.blur.ScreenUtils;
import com.ss.android.uilib.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDislikeDialog<T extends SelectableItem> extends BaseDialog implements DislikeAdapter.Listener<T> {

    /**
     * Replaced in onCreate by getSelectedItems(). The adapter copies this list, so later changes
     * to the list itself do not reach the view.
     */
    public List<T> items = new ArrayList<>();

    public DislikeAdapter adapter;

    public DislikeCallback callback;
    public TextView submitButton;

    public View divider;

    public View titleBar;

    public View backButton;

    public View contentView;
    public TextView titleText;
    public ObjectAnimator animator;
    /**
     * Listener stored by setOnDismissListener and read at dismiss time, so it may be set before or
     * after onCreate.
     */
    public OnDismissListener dismissListener;
    public abstract List<T> getSelectedItems();

    /**
     * Hook that runs before the layout manager and adapter are attached; it does nothing by
     * default.
     */
    public void configureList(RecyclerView recyclerView) {
    }

    public int getLayoutRes() {
        return R.layout.qi;
    }

    public abstract int getMode();

    public abstract RecyclerView.LayoutManager createLayoutManager();

    /**
     * Values that getMode is compared against in onCreate. Any other value takes the last branch,
     * where the button label depends on whether any item is selected.
     */
    public final int statusEmpty = 0;
    public final int statusSingle = 1;
    public final int statusMulti = 2;

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(contentView == null) {
            contentView = LayoutInflater.from(context).inflate(getLayoutRes(), null);
        }
        View content = contentView;

        items = getSelectedItems();

        titleBar = content.findViewById(R.id.dislike_title_bar);
        final RecyclerView recyclerView = (RecyclerView) content.findViewById(R.id.recycler_list);
        submitButton = (TextView) content.findViewById(R.id.submit_btn);
        divider = content.findViewById(R.id.dislike_submit_divider);

        titleText = (TextView) titleBar.findViewById(R.id.title);

        // The Builder and the adapter each copy the list into their own, but the item objects
        // themselves are shared with items.
        adapter = new DislikeAdapter.Builder<T>(context).addItems(items).build();
        adapter.listener = this;

        backButton = titleBar.findViewById(R.id.back);

        configureList(recyclerView);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // Default submit action; the single mode below replaces it with a plain animated
        // dismissal.
        submitButton.setOnClickListener(this::onSubmitClicked);
        if (getMode() == statusEmpty) {
            ScreenUtils.setViewVisibility(divider, View.GONE);
            ScreenUtils.setViewVisibility(submitButton, View.GONE);
        } else if (getMode() == statusMulti) {
            ScreenUtils.setViewVisibility(divider, View.GONE);
            ScreenUtils.setViewVisibility(submitButton, View.GONE);
            ScreenUtils.setViewVisibility(titleBar, View.VISIBLE);
        } else if (getMode() == statusSingle) {
            ScreenUtils.setViewVisibility(divider, View.VISIBLE);
            ScreenUtils.setViewVisibility(submitButton, View.VISIBLE);
            submitButton.setTextColor(getContext().getResources().getColor(R.color.c1));
            submitButton.setText(getContext().getResources().getString(R.string.wf));
            submitButton.setOnClickListener(this::onBackClicked);
        } else {
            ScreenUtils.setViewVisibility(divider, View.VISIBLE);
            ScreenUtils.setViewVisibility(submitButton, View.VISIBLE);
            List<T> selectedItems = adapter.getSelectedItems();
            // 有没有一个 selected 的 item
            boolean isAnySelected = false;
            if (selectedItems.size() != 0) {
                for (int i = 0; i < selectedItems.size(); i++) {
                    if (selectedItems.get(i).isSelect) {
                        isAnySelected = true;
                        break;
                    }
                }
            }
            if (isAnySelected) {
                submitButton.setText(getContext().getResources().getString(R.string.a2g));
            } else {
                submitButton.setText(getContext().getResources().getString(R.string.a2c));
            }
        }

        setContentView(contentView);

        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        // Full width, content height, pinned to the bottom with the soft keyboard kept hidden.
        // This is skipped when the dialog has no window.
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        // forwards the framework's dismiss callback to the listener set through setOnDismissListener
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
            }
        });
    }

    public boolean dismissing = false;

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener l) {
        dismissListener = l;
    }

    /**
     * The first show() creates and attaches the dialog, which places the content just below the
     * bottom edge. The slide-in is then posted so it runs once the view has a height.
     */
    public final void showAnimated() {
        if(!isShowing()) {
            show();
        }
        animateSlide(true);
    }

    public final void hideAnimated() {
        // Starts the slide-out and calls dismiss() after 250 ms, matching the animation length. It
        // has no dismissing guard and goes through the overridable dismiss, so a subclass override
        // runs at that point.
        animateSlide(false);
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 250);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Measures with width and height specs of 0 (UNSPECIFIED) and shifts the content down by
        // the measured height, so it starts out of sight before animateSlide brings it up.
        contentView.measure(0, 0);
        contentView.setTranslationY(contentView.getMeasuredHeight());
    }

    public final void dismissAnimated() {
        // Repeated calls during the 250 ms slide are ignored. With no content view, the dialog
        // closes at once.
        if (dismissing) return;
        if(contentView != null) {
            dismissing = true;
            animateSlide(false);
            contentView.postDelayed(this::finishDismiss, 250);
        } else {
            super.dismiss();
            dismissing = false;
        }
    }

    private void finishDismiss() {
        // Skips a dialog already dismissed elsewhere during the delay, then clears the flag so a
        // later dismissAnimated can run.
        if (isShowing()) {
            super.dismiss();
        }

        dismissing = false;
    }

    private void onBackClicked(View view) {
        dismissAnimated();
    }

    private void animateSlide(final boolean show) {
        if(contentView != null) {
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    // Read inside a posted runnable so layout has run; a height of 0 falls back to
                    // 2000 px. For a 600 px view, showing animates translationY from 600 to 0 and
                    // hiding from 0 to 600.
                    int from = contentView.getHeight();
                    if(from == 0) from = 2000;

                    if(show) {
                        animator = ObjectAnimator.ofPropertyValuesHolder(contentView,
                                PropertyValuesHolder.ofFloat("translationY", from, 0f));
                    } else {
                        animator = ObjectAnimator.ofPropertyValuesHolder(contentView,
                                PropertyValuesHolder.ofFloat("translationY", 0f, from));
                    }

                    animator.setDuration(250);
                    animator.start();
                }
            });
        }
    }

    public BaseDislikeDialog(Activity context) {
        super(context, R.style.a2i);
        this.context = context;
        setOwnerActivity(context);
    }

    private void onSubmitClicked(View view) {
        // Slides out first, then passes the selected items to the callback with no single item.
        hideAnimated();
        if (callback != null) {
            callback.onItemsSubmitted(null, adapter.getSelectedItems());
        }
    }

    @Override
    public void onItemToggle(T agg, int pos, int actionTimes) {
        // Relabels the submit button: one label when nothing is selected, the other when at least
        // one item is.
        if (adapter.getSelectedItems().size() == 0) {
            submitButton.setText(getContext().getResources().getString(R.string.a2c));
        } else {
            submitButton.setText(getContext().getResources().getString(R.string.a2g));
        }
    }

    @Override
    public final void onItemUntoggle(T agg, int pos, int actionTimes) {
        if (adapter.getSelectedItems().size() == 0) {
            submitButton.setText(getContext().getResources().getString(R.string.a2c));
        } else {
            submitButton.setText(getContext().getResources().getString(R.string.a2g));
        }
    }

    @Override
    public void onItemDislike(T agg, int pos) {
        hideAnimated();
    }

    @Override
    public void onItemClick(T agg, int pos) {
        hideAnimated();
    }
}
