package com.ss.android.application.article.share.core;

import android.app.Activity;

public interface ShareLauncher {
    /**
     * Implementations receive the host activity, the selected package name, a ShareCallback and
     * the useOrig flag.
     */
    void launch(Activity activity, String selectedPkg, ShareCallback callback, boolean useOrig);
}
