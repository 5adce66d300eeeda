/*
 * Share text, empty by default, plus optional channel package information.
 */
package com.ss.android.application.article.share.refactor.content;

import com.ss.i18n.share.config.PollenChannelPkgInfo;

public final class ShareInfo2 {
    public String text = "";
    public PollenChannelPkgInfo pkgInfo;
}
