/*
 * A plain holder for shared content: public mutable fields with no checks, so any field may be
 * null or zero until a caller fills it.
 */
package com.ss.android.share;

import com.ss.android.buzz.RichSpan;

/**
 * Content to be shared: texts, link, image and author.
 */
public class Sharable {
    public String richTitle;
    public RichSpan richSpan;
    public String title;
    public String abstractText;
    public String shareUrl;
    public String content;
    public String imageUri;
    public String authorName;
    public String authorAvatarUrl;
    public int shareCount;
    public long mediaId;
    public String imprId;
    public String oneLinkScheme;
}
