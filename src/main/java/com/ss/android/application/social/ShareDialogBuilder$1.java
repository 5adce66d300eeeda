/*
 * Share-dialog listener that only keeps a reference to the ShareDialogBuilder that made it.
 */
package com.ss.android.application.social;

public final class ShareDialogBuilder$1 implements BaseShareDialog.ShareDialogListener {
    public final ShareDialogBuilder builder;

    public ShareDialogBuilder$1(ShareDialogBuilder shareDialogBuilder) {
        this.builder = shareDialogBuilder;
    }

}
