/*
 * Maps a Throwable to an integer error code by delegating to NetworkUtils2, either classifying it
 * with a Context or extracting a code from the Throwable itself.
 */
package com.ss.android.framework.image.manager;

import android.content.Context;

import com.ss.android.framework.image.service.ErrorCodeMapper;
import com.ss.android.network.utils.NetworkUtils2;

public final class ImageErrorHandler implements ErrorCodeMapper {
    @Override
    public final int getErrorCode(Context context, Throwable throwable) {
        return NetworkUtils2.classifyError(context, throwable);
    }

    @Override
    public final int getErrorCode(Throwable throwable, String[] strings) {
        return NetworkUtils2.extractErrorCode(throwable, null);
    }
}
