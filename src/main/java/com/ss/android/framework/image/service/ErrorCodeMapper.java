package com.ss.android.framework.image.service;

import android.content.Context;

/**
 * Maps a failed image request's throwable to the network error code that statistics report.
 */
public interface ErrorCodeMapper {
    int getErrorCode(Context context, Throwable throwable);

    int getErrorCode(Throwable throwable, String[] connectHosts);
}
