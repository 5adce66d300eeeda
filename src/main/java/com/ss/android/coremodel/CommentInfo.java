package com.ss.android.coremodel;

/**
 * Struct to describe comment information.
 */
public final class CommentInfo {

    /**
     * Original count.
     */
    public int count;

    /**
     * Formatted count text.
     */
    public String displayCount;
}
