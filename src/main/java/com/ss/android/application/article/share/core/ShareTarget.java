package com.ss.android.application.article.share.core;

/**
 * @see ShareRegistry#target
 */
public interface ShareTarget {

}
