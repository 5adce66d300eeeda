package com.ss.android.buzz.live.ui

public class LiveViewStub : LiveDialogBuilder {
    /**
     * Ignores the title and returns the same builder so calls can chain.
     */
    public override fun setTitle(title: String?): LiveDialogBuilder = this

    public override fun build(): LiveDialogBuilder = this
}
