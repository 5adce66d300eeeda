/*
 * Four mutable boolean options for a share, all false until set.
 */
package com.ss.android.application.article.share.refactor.article.config;

public final class ShareFlags {

    public boolean allowRepost;

    public boolean showWatermark;

    public boolean copyLink;

    public boolean saveVideo;
}
