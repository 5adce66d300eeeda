package com.ss.android.application.article.share.adapter;

import java.util.Map;

/**
 * 文案构造器
 */
public interface TextFormatter {
    /**
     * 生成要分享的文案。
     */
    String format(String channelId, String content, Map<String, String> params);
}
