package com.bytedance.sdk.account.user;

import com.ss.android.account.entity.ConnectEntity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The user that a successful passport request (bind, change mobile, code login, account switch)
 * answers; the request data keep it as their result.
 */
public class UserInfo {
    public long userId;
    public boolean isAnonymous;
    /** The user's fields as the server sent them. */
    public JSONObject rawData;
    public Boolean isNewUser;
    /** Connected platforms by platform name. */
    public Map<String, ConnectEntity> entities = new HashMap<>();
}
