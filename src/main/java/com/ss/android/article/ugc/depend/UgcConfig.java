/*
 * Configuration contract made of a numeric code, a tag, and a Parser whose string transform may
 * throw.
 */
package com.ss.android.article.ugc.depend;

/**
 * 投稿功能模块配置项
 */
public interface UgcConfig {

    int getCode();

    String getTag();

    Parser getParser();

    interface Parser {
        String parse(String src) throws Exception;
    }
}
