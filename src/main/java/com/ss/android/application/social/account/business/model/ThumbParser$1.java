/*
 * Rx mapping step that takes a ThumbResult from an avatar upload and posts the stored name plus
 * the result's uri to the user-info update endpoint. The community endpoint is used when
 * val$isCommunity is set. It returns the same ThumbResult, with success set from the server reply.
 */
package com.ss.android.application.social.account.business.model;

import android.app.Activity;

import app.buzz.share.lite.R;

import com.ss.android.application.social.account.api.AccountApiProxy;
import com.ss.android.application.social.account.api.ApiUrls;
import com.ss.android.uilib.toast.ToastUtils;

import org.json.JSONObject;

import rx.functions.Func1;

public final class ThumbParser$1
        implements Func1 {
    public final String name;
    public final Activity val$activity;
    public final boolean val$isCommunity;

    public ThumbParser$1(String name, boolean isCommunity, Activity activity) {
        this.name = name;
        this.val$isCommunity = isCommunity;
        this.val$activity = activity;
    }

    @Override
    public Object call(Object thumb) {
        return submitName((ThumbParser.ThumbResult) thumb);
    }

    /**
     * Mutates and returns the given result instead of creating a new one, except for null input.
     */
    public ThumbParser.ThumbResult submitName(ThumbParser.ThumbResult result) {
        JSONObject data = new JSONObject();
        // A null input, such as a failed upload, becomes a fresh result whose success is false.
        if (result == null) {
            ThumbParser.ThumbResult empty = new ThumbParser.ThumbResult();
            empty.success = false;
            return empty;
        }
        JSONObject temp;
        try {
            data.put("name", name);
            data.put("avatar_uri", result.uri);
            String resp = AccountApiProxy.getInstance()
                    .postRequest(val$isCommunity ? ApiUrls.getInstance().communityUpdateUserInfoUrl
                            : ApiUrls.getInstance().updateUserInfoUrl, data.toString());
            temp = new JSONObject(resp);
        } catch (Exception ex) {
            // Network or JSON failure: a toast is shown when an activity exists, and temp stays
            // null, so result.success keeps its prior value.
            Activity activity = val$activity;
            if (activity != null) {
                ToastUtils.showText(activity.getResources()
                        .getString(R.string.avd), 0);
            }
            temp = null;
        }

        if (temp != null) {
            // opt returns an Object, so success holds only when "message" is exactly the String
            // "success"; a missing key gives null, and the check is false.
            result.success = "success"
                    .equals(temp.opt("message"));
        }

        return result;
    }
}
