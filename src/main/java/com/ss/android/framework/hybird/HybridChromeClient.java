/*
 * WebChromeClient for hybrid pages that resolves its host Context from a weakly held Fragment or,
 * failing that, a weakly held Activity. Its own override supplies the view shown while a video
 * loads, a centered spinner in a full-size frame. The remaining fields hold state for file
 * choosers started from the page.
 */
package com.ss.android.framework.hybird;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

public class HybridChromeClient extends WebChromeClient {
    public WeakReference<Fragment> fragmentRef;
    public WeakReference<Activity> activityRef;
    public String acceptType;
    public boolean fileChooserCapture;
    public ValueCallback<Uri> uploadMessage;
    /** Set while a chooser is open whose first cancel is not an answer (the camera was picked). */
    public boolean skipNextCancel;
    /** Where a camera capture for the chooser is written. */
    public String cameraPhotoPath;

    /**
     * The Fragment wins when it is still alive. Its getActivity may be null if it is detached, and
     * in that case this returns null without trying activityRef.
     */
    public final Context getHostContext() {
        if (fragmentRef != null && fragmentRef.get() != null) {
            return fragmentRef.get().getActivity();
        }
        if (activityRef != null && activityRef.get() != null) {
            return activityRef.get();
        }
        return null;
    }

    @Override
    public View getVideoLoadingProgressView() {
        Context ctx = getHostContext();
        if (ctx == null) {
            return null;
        }
        FrameLayout frameLayout = new FrameLayout(ctx);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ProgressBar progressBar = new ProgressBar(ctx);
        frameLayout.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frameLayout;
    }

    /**
     * Only fragmentRef is set here; activityRef stays null unless assigned from outside.
     */
    public HybridChromeClient(Fragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

}
