/*
 * Callback that receives a view and text for a click action.
 */
package com.ss.android.buzz.comment.click;

import android.view.View;

public interface ClickCallback {
    public abstract void onAction(final View view, String text);
}
