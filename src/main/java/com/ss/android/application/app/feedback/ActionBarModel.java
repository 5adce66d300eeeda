package com.ss.android.application.app.feedback;

import android.os.Message;
import android.widget.Toast;

import com.ss.android.framework.handler.WeakMessageHandler;
import com.ss.android.network.utils.NetworkUtils2;
import com.ss.android.uilib.toast.ToastUtils;

/**
 * The my-feedback page's input (MyFeedbackActivity and its CommentInputDialog): where the page was
 * opened from, the question it answers, the picture picker and the submit itself (FeedbackListTask's
 * submit mode). A message the server took refreshes the page's list and is reported as a success;
 * a refused one shows the error.
 */
public final class ActionBarModel implements WeakMessageHandler.MessageListener {
    public final MyFeedbackActivity activity;
    public final String position;
    public String questionId;
    public long feedbackId;
    public String imageUri;
    public boolean uploading;
    public boolean submitting;
    private final WeakMessageHandler handler = new WeakMessageHandler(this);

    public ActionBarModel(MyFeedbackActivity activity, String position) {
        this.activity = activity;
        this.position = position;
    }

    /** The picked picture comes back to the activity's onActivityResult. */
    public void openImagePicker() {
        FeedbackManager.getInstance().choosePicture(activity);
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public void setSubmitting(boolean submitting) {
        this.submitting = submitting;
    }

    public void submit(FeedbackSubmitParams params) {
        params.questionId = questionId;
        params.from = position;
        new FeedbackListTask(handler, activity, params).submit();
    }

    @Override
    public void onMessage(Message msg) {
        submitting = false;
        uploading = false;
        if (msg.what == 10) {
            activity.closeImagePicker();
            activity.reportSuccess();
        } else {
            ToastUtils.showText(activity.getString(NetworkUtils2.getErrorMessageRes(msg.arg1)), Toast.LENGTH_SHORT);
        }
    }
}
