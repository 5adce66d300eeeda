/*
 * Gson-mapped holder for three verification explanation page links: normal, superior, and the one
 * read from the punchline_creater_user key.
 */
package com.ss.android.application.app.core;

import com.google.gson.annotations.SerializedName;

public final class VerifyLinks {
    //普通认证说明页
    @SerializedName("normal_verify_link")
    public String mNomalLink;

    //超级认证说明页
    @SerializedName("superior_verify_link")
    public String mSuperLink;

    //评论制造者认证说明页
    @SerializedName("punchline_creater_user")
    public String mCommentCreaterLink;
}
