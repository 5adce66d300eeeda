/*
 * Two account requests: querying an account from a token string with a BaseResponse callback, and
 * reporting an event with an action, panel id, duration and raw-typed extra params to an
 * AccountListener.
 */
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.api.response.BaseResponse;
import com.bytedance.sdk.account.api.response.BaseResponseCallback;
import com.ss.android.account.AccountListener;

import java.util.Map;

public interface AccountRequestApi {

    void queryAccount(String userTokenInfo, BaseResponseCallback<BaseResponse> callback);

    void reportEvent(String url, String action, String panel_id, long duration, Map params, AccountListener accountListener);
}
