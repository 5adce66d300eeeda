/*
 * Asks, through canUseAccount, whether the account may be used at a given Stage of the posting
 * flow, and each Stage carries a fixed lowercase string value such as "repost".
 */
package com.ss.android.article.ugc.service;

import android.content.Context;

/**
 * UGC账号状态管理
 */
public interface IUgcAccountStatusService {

    enum Stage {
        STAGE_ENTRY("entry"),
        STAGE_REPOST("repost"),
        STAGE_EDIT("edit"),
        STAGE_POST_PAGE("post_page"),
        STAGE_UPLOAD_CARD("upload_card");

        public final String value;

        private Stage(String v){
            this.value=v;
        }

        public final String getValue(){
            return this.value;
        }
    }

    boolean canUseAccount(Context context, Stage stage);
}
