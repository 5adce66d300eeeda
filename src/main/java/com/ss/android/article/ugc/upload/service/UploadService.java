/*
 * Upload control: start, schedule a task by id (may throw RemoteException), cancel by unique id.
 */
package com.ss.android.article.ugc.upload.service;

import android.content.Context;
import android.os.RemoteException;

public interface UploadService {
    void start(Context context);

    void scheduleUpload(Context context, long taskId, boolean force) throws RemoteException;

    void cancel(Context context, String uniqueId);
}
