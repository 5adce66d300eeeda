package com.ss.android.application.app.feedback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.ss.android.framework.imageloader.base.request.ImageLoadTask;
import com.ss.android.framework.imageloader.base.target.ImageTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A picture picked on the my-feedback page, once loaded: saved (JPEG, quality 70) to the feedback
 * picture file and sent as a message of its own with the page's params.
 */
public final class UploadCallback implements ImageTarget<Bitmap> {
    private final ActionBarModel presenter;
    private final FeedbackSubmitParams params;

    public UploadCallback(ActionBarModel presenter, FeedbackSubmitParams params) {
        this.presenter = presenter;
        this.params = params;
    }

    @Override
    public void onLoadPlaceholder(Drawable drawable) {
    }

    @Override
    public void onResourceReady(Bitmap bitmap, boolean fromMemory, ImageLoadTask runningTask) {
        File file = FeedbackManager.getInstance().getPictureFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
        } catch (IOException e) {
            presenter.setUploading(false);
            return;
        }
        params.appKey = params.source;
        params.filePath = file.getAbsolutePath();
        presenter.submit(params);
    }

    @Override
    public void onLoadCleared(boolean clear, ImageLoadTask runningTask) {
    }
}
