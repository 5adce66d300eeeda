package com.alvabex.touchtileimageview.drawable;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

/** Hands decoded tiles to the main thread; async where the platform has asynchronous messages. */
public final class TileHandler extends Handler {
    public final boolean async = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;

    public TileHandler(Looper looper) {
        super(looper);
    }
}
