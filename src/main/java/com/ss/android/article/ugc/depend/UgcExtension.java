package com.ss.android.article.ugc.depend;

/**
 * 投稿模块内部可扩展定义
 */
public interface UgcExtension {}
