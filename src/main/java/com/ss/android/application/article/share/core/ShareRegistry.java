/*
 * Static, mutable slots for a ShareTarget and the Application, both null until assigned.
 */
package com.ss.android.application.article.share.core;

import android.app.Application;

public final class ShareRegistry {
    public static ShareTarget target = null;

    public static Application application = null;
}
