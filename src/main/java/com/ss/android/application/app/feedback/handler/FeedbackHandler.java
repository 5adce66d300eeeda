package com.ss.android.application.app.feedback.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * The feedback screens' picture and upload helper: opens the picker, reads its result, gives the
 * file a picked picture is saved to, and sends the diagnostics after a submit.
 */
public interface FeedbackHandler {
    void initialize(Context context);

    boolean shouldInterceptUrl(String url);

    Uri getResultUri(int requestCode, int resultCode, Intent intent);

    void launchPicker(Activity activity);

    File getCaptureFile();
}
