/*
 * Rx mapping step that uploads the image file at the given path and turns the server reply into a
 * ThumbResult through ThumbParser.parseThumb. It returns null when there is no activity, no
 * network or the upload throws. Those null results are what ThumbParser$1.submitName turns into an
 * unsuccessful result.
 */
package com.ss.android.application.social.account.business.model;

import android.app.Activity;
import android.widget.Toast;

import app.buzz.share.lite.R;

import com.ss.android.application.social.account.api.AccountApiProxy;
import com.ss.android.application.social.account.api.ApiUrls;
import com.ss.android.network.utils.NetworkUtils;
import com.ss.android.uilib.toast.ToastUtils;

import java.io.File;

import rx.functions.Func1;

public final class ThumbParser$2
        implements Func1 {
    public final Activity val$activity;

    public ThumbParser$2(Activity activity) {
        val$activity = activity;
    }

    @Override
    public Object call(Object path) {
        return uploadImage((String) path);
    }

    public ThumbParser.ThumbResult uploadImage(String path) {
        // Without an activity, no toast can be shown and nothing is uploaded.
        if (val$activity == null) {
            return null;
        }
        String result = null;
        if (!NetworkUtils.isNetworkAvailable(val$activity)) {
            ToastUtils.showText(val$activity.getResources().getString(R.string.avg), Toast.LENGTH_SHORT);
            return null;
        }
        try {
            String imageUploadUrl = ApiUrls.getInstance().imageUploadUrl;

            result = AccountApiProxy.getInstance().uploadFile(imageUploadUrl, "image", "image/*", new File(path));
        } catch (Exception ex) {
            ToastUtils.showText(val$activity.getResources().getString(R.string.avd), Toast.LENGTH_SHORT);
            return null;
        }
        return ThumbParser.parseThumb(result);
    }
}
