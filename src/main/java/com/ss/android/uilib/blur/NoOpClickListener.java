/*
 * Dialog click listener that does nothing, shared through the single INSTANCE; every click is
 * accepted and ignored.
 */
package com.ss.android.uilib.blur;

import android.content.DialogInterface;

/**
 * 空Listener
 */
public final class NoOpClickListener implements DialogInterface.OnClickListener {

    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {

    }
}
