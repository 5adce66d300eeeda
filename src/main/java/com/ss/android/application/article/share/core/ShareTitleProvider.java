/*
 * Maps share content to a title string; helper is an interface constant pointing at the Holder
 * singleton.
 */
package com.ss.android.application.article.share.core;

public interface ShareTitleProvider {
    final class Holder  {
        public static final Holder INSTANCE = new Holder();
    }

    Holder helper = Holder.INSTANCE;

    /**
     * 根据分享内容返回其标题。
     *
     * @param message 准备分享的内容
     */
    String getTitle(ShareContent message);
}
