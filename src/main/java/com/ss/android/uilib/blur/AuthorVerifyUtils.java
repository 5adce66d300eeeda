/*
 * Parses author verification JSON with the shared Gson and never returns null: a thrown exception,
 * or a null result from null or empty input, yields a new object with auth_type "12".
 */
package com.ss.android.uilib.blur;

import com.ss.android.coremodel.AuthorVerifyInfo;
import com.ss.android.utils.GsonProvider;

public final class AuthorVerifyUtils {

    public static AuthorVerifyInfo parseAuthorVerifyInfo(String jsonStr) {
        AuthorVerifyInfo authorVerifyInfo = null;
        try {
            authorVerifyInfo = GsonProvider.getGson().fromJson(jsonStr, AuthorVerifyInfo.class);
        } catch (Exception ignored) {
        }
        if (authorVerifyInfo == null) {
            authorVerifyInfo = new AuthorVerifyInfo();
            authorVerifyInfo.auth_type = "12";
        }
        return authorVerifyInfo;
    }
}
