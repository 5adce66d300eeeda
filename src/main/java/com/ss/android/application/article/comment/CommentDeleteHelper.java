/*
 * Shows a delete-confirmation dialog and starts a background DeleteCommentThread for a comment id.
 * That thread reports back with a message of what 10001 to the main-looper handler, and onMessage
 * turns a qualifying result into a "delete" ActionRecord dispatched through AppController. One
 * shared instance is kept in sInstance.
 */
package com.ss.android.application.article.comment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.app.AlertDialog;

import app.buzz.share.lite.R;

import com.ss.android.application.app.batchaction.ActionRecord;
import com.ss.android.application.app.core.AppController;
import com.ss.android.framework.handler.WeakMessageHandler;
import com.ss.android.framework.page.PageAliveUtil;
import com.ss.android.uilib.blur.ScreenUtils;

public final class CommentDeleteHelper implements WeakMessageHandler.MessageListener {
    public final Context mContext;
    public Handler mHandler;
    public static CommentDeleteHelper sInstance;

    /**
     * Creates the shared instance on first use; once it exists, later calls ignore their context
     * argument.
     */
    public static CommentDeleteHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CommentDeleteHelper(context);
        }
        return sInstance;
    }

    public CommentDeleteHelper(Context context) {
        // Keeps the application context so the static instance does not hold on to an Activity.
        mContext = context.getApplicationContext();
        mHandler = new WeakMessageHandler(Looper.getMainLooper(), this);
    }

    public void showDeleteDialog(Context ctx, int resMessage,
            DialogInterface.OnClickListener deleteListener) {
        if (ctx == null) {
            return;
        }
        // Returns without a dialog when PageAliveUtil reports the page as not alive.
        if (!PageAliveUtil.isAlive(ctx)) {
            return;
        }
        AlertDialog.Builder builder = ScreenUtils.createDialogBuilder(ctx);
        builder.setMessage(resMessage);
        // With a null listener the negative button only dismisses the dialog; only the positive
        // button runs deleteListener.
        builder.setNegativeButton(R.string.wf, null);
        builder.setPositiveButton(R.string.yx, deleteListener);
        builder.show();
    }


    public void deleteComment(long commentId) {
        // Ids of zero or below are ignored; each valid call starts its own thread in mode 4 with
        // one retry allowed.
        if (commentId > 0) {
            Thread t = new Thread(new DeleteCommentThread(mContext, mHandler, commentId, 4, true));
            t.start();
        }
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            // result of DeleteCommentThread
            case 10001:
                if (msg.obj instanceof DeleteCommentThread.DeleteResult) {
                    DeleteCommentThread.DeleteResult rs = (DeleteCommentThread.DeleteResult) msg.obj;
                    // Only a result with a positive comment id, type 4 and a positive result code
                    // becomes an action record, stamped with the current time.
                    if (rs != null && rs.commentId > 0 && rs.mType == 4 && rs.mResultCode > 0) {
                        long commentId = rs.commentId;
                        AppController.getInstance().dispatchBatchAction(
                                new ActionRecord("delete", commentId, rs.mType,
                                        System.currentTimeMillis(), null));
                    }
                }
                break;
            default:
                break;
        }
    }
}
