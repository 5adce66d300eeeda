/*
 * Rx source that updates the user's name, plus the description for community accounts, without an
 * avatar. It posts to the community or regular user-info endpoint. It emits one ThumbResult whose
 * success reflects the reply, then completes. Missing network and request or parse failures are
 * reported through onError with a localized message.
 */
package com.ss.android.application.social.account.business.model;

import android.content.Context;

import app.buzz.share.lite.R;

import com.ss.android.application.social.account.api.AccountApiProxy;
import com.ss.android.application.social.account.api.ApiUrls;
import com.ss.android.network.utils.NetworkUtils;
import com.ss.android.utils.kit.string.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public final class ThumbParser$3
        implements Observable.OnSubscribe {
    public final Context val$context;
    public final String val$description;
    public final String val$name;
    public final boolean val$isCommunity;

    public ThumbParser$3(Context context, String name, boolean isCommunity, String description) {
        val$context = context;
        val$name = name;
        val$isCommunity = isCommunity;
        val$description = description;
    }

    @Override
    public void call(Object subscriber) {
        Subscriber sub = (Subscriber) subscriber;
        JSONObject data = new JSONObject();
        JSONObject temp = null;
        // With a null context, nothing is emitted and the subscriber is neither completed nor
        // errored.
        if (val$context != null) {
            if (!NetworkUtils.isNetworkAvailable(val$context)) {
                sub.onError(new RuntimeException(val$context.getString(R.string.avg)));
                sub.onCompleted();
                return;
            }
            try {
                data.put("name", val$name);
                if (val$isCommunity) {
                    // An empty description is sent as "" whenever StringUtils.isEmpty reports it
                    // empty.
                    data.put("description", StringUtils.isEmpty(val$description) ? "" : val$description);
                }
            } catch (JSONException ex) {
                sub.onError(ex);
                sub.onCompleted();
            }

            try {
                String resp;
                if (val$isCommunity) {
                    resp = AccountApiProxy.getInstance()
                            .postRequest(ApiUrls.getInstance().communityUpdateUserInfoUrl, data.toString());

                } else {
                    resp = AccountApiProxy.getInstance()
                            .postRequest(ApiUrls.getInstance().updateUserInfoUrl, data.toString());
                }

                // A response that is not valid JSON throws here and is reported as the same error
                // as a failed request.
                temp = new JSONObject(resp);
            } catch (Exception ex) {
                sub.onError(new RuntimeException(val$context.getResources()
                        .getString(R.string.avd)));
                sub.onCompleted();
                return;
            }

            ThumbParser.ThumbResult result = new ThumbParser.ThumbResult();
            // optString gives "" for a missing "message", so success is then false; for example,
            // {"message":"error"} also yields false.
            result.success = (temp.optString("message")
                    .equals("success"));
            sub.onNext(result);
            sub.onCompleted();
        }


    }
}
