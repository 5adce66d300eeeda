package com.ss.android.buzz.live.ui

import android.content.Context

/**
 * Each call returns a new LiveViewStub, which shows nothing.
 */
public class LiveViewFactory : LiveDialogFactory {
    override fun createDialog(context: Context): LiveDialogBuilder = LiveViewStub()
}
