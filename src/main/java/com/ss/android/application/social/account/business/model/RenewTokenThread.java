/*
 * Fetches the current user profile from the user-info URL on an AbsApiThread and reports the
 * outcome to a RenewTokenListener. On success the JSON body is parsed with Gson into a
 * BaseResp<UserProfile>. On any exception, the listener instead receives an empty BaseResp that
 * carries the exception.
 */
package com.ss.android.application.social.account.business.model;

import com.google.gson.reflect.TypeToken;
import com.ss.android.application.social.account.api.AccountApiProxy;
import com.ss.android.application.social.account.api.ApiUrls;
import com.ss.android.buzz.login.UserProfile;
import com.ss.android.network.api.AbsApiThread;
import com.ss.android.utils.GsonProvider;
import com.ss.android.utils.network.BaseResp;

public final class RenewTokenThread extends AbsApiThread {
    /**
     * Public and non-final; when null, the request is still sent but its response is neither
     * parsed nor delivered.
     */
    public RenewTokenListener listener;

    public RenewTokenThread(RenewTokenListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            String uri = ApiUrls.getInstance().getUserInfoUrl();

            StringBuilder sb = new StringBuilder();
            sb.append("RenewTokenThread.run(). request = ").append(uri);

            String response = AccountApiProxy.getInstance().fetchResponse(uri);
            if (listener != null) {

                // The anonymous TypeToken subclass keeps the generic BaseResp<UserProfile> type at
                // runtime, so Gson can build UserProfile as the payload.
                BaseResp<UserProfile> resp = (BaseResp<UserProfile>) GsonProvider.getGson().fromJson(response,
                        new TypeToken<BaseResp<UserProfile>>() {
                        }.getType());

                // An exception thrown by onRenewResult is caught below, and the listener is then
                // called a second time with a response carrying that exception.
                listener.onRenewResult(resp);
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("RenewTokenThread.run(). exception: ").append(e.getMessage());
            if (listener != null) {
                BaseResp<UserProfile> resp = new BaseResp<>();
                resp.setException(e);
                listener.onRenewResult(resp);
            }
        }
    }

    public interface RenewTokenListener {
        void onRenewResult(BaseResp<UserProfile> resp);
    }
}
