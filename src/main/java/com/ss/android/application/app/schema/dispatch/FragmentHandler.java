/*
 * Single-method contract that receives a context and a FragmentManager to act on.
 */
package com.ss.android.application.app.schema.dispatch;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

public interface FragmentHandler {
    void handleFragment(Context context, FragmentManager fragmentHost);
}
