/*
 * Boolean flags carried with a push message, with JSON keys fixed by Gson annotations. The copy
 * constructor takes four flags from another instance and keeps the defaults when given null.
 */
package com.ss.android.application.app.notify.model;

import com.google.gson.annotations.SerializedName;

final public class NotifyFlags {
    /**
     * 是否本地拉模式
     */
    @SerializedName("from_local_push") public boolean mFromLocalPull;
    /**
     * 是否从延时消息中读取
     */
    @SerializedName("from_delay_show") public boolean mFromDelayShow;
    /**
     * 是否互动推送
     */
    @SerializedName("is_interaction") public boolean mIsInteraction;
    /**
     * 是否桌面窗口
     */
    @SerializedName("is_floating_window") public boolean mIsFloatingWindow;
    /**
     * Starts true. Because a no-argument constructor exists, Gson keeps this value when the JSON
     * lacks the key, and the copy constructor does not set it.
     */
    @SerializedName("is_autohide_when_show") public boolean isAutoHideWhenShow = true;


    public NotifyFlags() {
    }

    public NotifyFlags(final NotifyFlags src) {
        if (src == null) {
            return;
        }
        mFromLocalPull = src.mFromLocalPull;
        mFromDelayShow = src.mFromDelayShow;
        mIsInteraction = src.mIsInteraction;
        mIsFloatingWindow = src.mIsFloatingWindow;
    }
}
