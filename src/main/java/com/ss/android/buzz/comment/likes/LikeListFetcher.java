/*
 * Performs one like-list request when subscribed: it checks connectivity, builds the comment stats
 * URL from the fragment's group and comment ids plus offset and page size, and fetches it. A
 * response whose message is exactly "success" is parsed into one LikeList, which is emitted before
 * completion. Offline, empty, failed or malformed responses emit a LikeListException carrying a
 * localized message instead. Because fetching runs inside call, the thread depends on the
 * scheduler the subscriber uses.
 */
package com.ss.android.buzz.comment.likes;

import android.content.Context;
import android.text.TextUtils;

import app.buzz.share.lite.R;

import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls;
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.HttpClientApi;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.framework.FrameworkGlobals;
import com.ss.android.network.utils.NetworkUtils;
import com.ss.android.utils.app.UrlBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public final class LikeListFetcher implements Observable.OnSubscribe<LikeList> {
    public final LikeListFragment fragment;
    public final int offset;
    public final int count;

    public LikeListFetcher(LikeListFragment likeListFragment, int offset, int count) {
        this.fragment = likeListFragment;
        this.offset = offset;
        // The page size sent is fixed at 50, whatever count is passed in.
        this.count = 50;
    }

    @Override
    public final void call(Subscriber<? super LikeList> subscriber) {
        // A null subscriber makes the call do nothing.
        if (subscriber != null) {
            Context context = FrameworkGlobals.application;
            if (!NetworkUtils.isNetworkAvailable(context)) {
                // The no-network case reports its own string resource, distinct from the one used
                // for failed responses.
                subscriber.onError(new LikeListException(context.getString(R.string.avg), null));
                subscriber.onCompleted();
                return;
            }
            UrlBuilder urlBuilder = new UrlBuilder(BaseUrls.commentStatsUrl);
            urlBuilder.addParam("group_id", this.fragment.groupId);
            urlBuilder.addParam("comment_id", this.fragment.commentId);
            urlBuilder.addParam("digg_offset", this.offset);
            urlBuilder.addParam("digg_count", this.count);
            String response = null;
            try {
                // A missing HTTP service or any thrown exception leaves response null, which the
                // empty check below turns into an error.
                response = ServiceRegistry.getFirstOrNull(HttpClientApi.class).fetch(urlBuilder.build());
            } catch (Exception e) {
                // a failed request is treated like an empty response below
            }
            boolean isEmpty = TextUtils.isEmpty(response);
            if (!isEmpty) {
                try {
                    JSONObject jSONObject = new JSONObject(response);
                    // Any message other than exactly "success", including a missing one, counts as
                    // a failure.
                    isEmpty = !"success".equals(jSONObject.optString("message"));
                    if (!isEmpty) {
                        JSONObject data = jSONObject.getJSONObject("data");
                        isEmpty = data == null;
                        // parse runs before onNext, so a JSONException from a missing field
                        // prevents any emission and falls into the error path.
                        subscriber.onNext(LikeList.parse(data));
                        subscriber.onCompleted();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    isEmpty = true;
                }
            }
            if (isEmpty) {
                subscriber.onError(new LikeListException(context.getString(R.string.avh), null));
                subscriber.onCompleted();
            }
        }
    }
}
