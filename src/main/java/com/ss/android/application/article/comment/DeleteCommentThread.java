/*
 * Deletes one comment on the server from a background thread: run posts a JSON body holding the
 * comment id to the delete endpoint and reads the reply's "message". It ends by sending a
 * DeleteResult as message 10001 to the given handler, when one was given. Network errors of
 * certain classes can be retried once, and the result carries either ids from the reply data or a
 * result code and error text.
 */
package com.ss.android.application.article.comment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import com.bytedance.i18n.business.framework.legacy.service.url.ArticleApiEndpoints;
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.HttpClientApi;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.network.api.AbsApiThread;
import com.ss.android.network.utils.NetworkUtils2;
import com.ss.android.utils.app.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class DeleteCommentThread extends AbsApiThread {

    public final boolean mRetryOnError;
    public final Context mContext;

    public final Handler mHandler;
    public int mMode;
    public long mCommentId;

    /**
     * Outcome passed to the handler; both lists start empty and are never null, and mType echoes
     * the thread's mode.
     */
    public static final class DeleteResult {
        public long commentId;
        public int mResultCode;
        public String mErrorMessage;

        public List<Long> mDongtaiIds;
        public List<Pair<Long, Long>> mReplyPairs;
        public int mType;

        public DeleteResult() {
            mDongtaiIds = new ArrayList<>();
            mReplyPairs = new ArrayList<>();
        }
    }

    public DeleteCommentThread(Context context, Handler handler, long commentId, int mode,
            boolean retryOnError) {
        super("DeleteCommentThread");
        // Only the application context is kept, or null when none is given, so the thread holds no
        // Activity.
        mContext = context == null ? null : context.getApplicationContext();
        mHandler = handler;
        this.mCommentId = commentId;
        this.mMode = 4;
        mRetryOnError = retryOnError;
    }

    @Override
    public final void run() {
        DeleteResult rs = new DeleteResult();
        rs.commentId = mCommentId;
        rs.mType = mMode;

        final UrlBuilder builder = new UrlBuilder();
        // mode 4: delete a comment
        if (mMode == 4) {
            builder.baseUrl = ArticleApiEndpoints.DELETE_COMMENT_URL;

            String response;
            // With mRetryOnError the loop allows two attempts, otherwise one.
            int retry_times = mRetryOnError ? 2 : 1;
            int ret = 18;

            for (int i = 0; i < retry_times; i++) {
                try {
                    JSONObject localJSONObject = new JSONObject();
                    localJSONObject.put("comment_id", mCommentId);
                    response = ServiceRegistry.getFirstOrNull(
                            HttpClientApi.class).postBody(builder.baseUrl,
                            localJSONObject.toString());
                    // A null or empty response ends the loop with code 18 and no retry.
                    if (response != null && response.length() != 0) {
                        JSONObject responseJSONObj = new JSONObject(response);
                        // getString throws when "message" is absent, which lands in the catch
                        // below and is classified like a network error.
                        String message = responseJSONObj.getString("message");

                        // On success the result is sent at once and the method returns, leaving
                        // mResultCode at its default of 0.
                        if ("success".equals(message)) {
                            JSONObject data = responseJSONObj.optJSONObject("data");
                            if (data != null) {
                                // Failures while reading the optional ids are swallowed so the
                                // success message is still sent.
                                try {
                                    long dongtaiId = data.optLong("dongtai_id", 0);
                                    if (dongtaiId > 0) {
                                        rs.mDongtaiIds.add(dongtaiId);
                                    }
                                    long dongtaiCommentId = data.optLong("dongtai_comment_id", 0);
                                    long replyDongtaiId = data.optLong("reply_dongtai_id", 0);
                                    // A reply pair is recorded only when both ids are positive, as
                                    // (reply_dongtai_id, dongtai_comment_id).
                                    if (replyDongtaiId > 0 && dongtaiCommentId > 0) {
                                        rs.mReplyPairs.add(
                                                new Pair<>(replyDongtaiId, dongtaiCommentId));
                                    }
                                } catch (Exception ignored) {
                                }
                            }

                            if (mHandler != null) {
                                Message msg = mHandler.obtainMessage(10001);
                                msg.obj = rs;
                                mHandler.sendMessage(msg);
                            }
                            return;
                        } else if ("error".equals(message)) {
                            ret = 18;
                            JSONObject error = responseJSONObj.optJSONObject("data");
                            if (error != null) {
                                rs.mErrorMessage = error.optString("name");
                            }
                        } else {
                            ret = 17;
                        }
                        break;
                    } else {
                        ret = 18;
                        break;
                    }
                } catch (Throwable e) {
                    // Only codes 13, 14 or 15 from NetworkUtils2.classifyError lead to another
                    // attempt, and only while attempts remain; with retry on, two failures
                    // classified 13 leave ret at 13 in the result.
                    ret = NetworkUtils2.classifyError(mContext, e);
                    if (ret == 13
                            || ret == 14
                            || ret == 15) {
                        // Retry
                    } else {
                        break;
                    }
                }
            }
            // Reached on every path that did not succeed, and the last ret becomes mResultCode.
            if (mHandler != null) {
                Message msg =
                        mHandler.obtainMessage(10001);
                rs.mResultCode = ret;
                msg.obj = rs;
                mHandler.sendMessage(msg);
            }
        }
    }
}
