/*
 * Converts a ShareChannel into a ShareInfo2 as the ShareHandlerFactory implementation, filling at
 * most one of the text or the package info.
 */
package com.ss.android.application.article.share.refactor.mapper;

import com.ss.android.application.article.share.base.ShareActionItem;
import com.ss.android.application.article.share.refactor.content.ShareInfo2;
import com.ss.android.application.share.service.ShareHandlerFactory;
import com.ss.android.detailaction.ShareChannel;
import com.ss.i18n.share.config.PollenChannelPkgInfo;

public final class PollenShareInfoMapper implements ShareHandlerFactory {

    @Override
    public final ShareInfo2 createShareHandler(final ShareChannel channel) {

        // For a ShareActionItem only the article's shareText is copied, and pkgInfo stays null.
        if (channel instanceof ShareActionItem) {
            ShareInfo2 shareInfo = new ShareInfo2();
            shareInfo.text = ((ShareActionItem) channel).article.shareText;
            return shareInfo;
        } else {
            ShareInfo2 shareInfo = new ShareInfo2();
            // A null channel or target gives a ShareInfo2 with empty text and null pkgInfo;
            // otherwise the target's text, package name and class name form pkgInfo.
            if (channel != null && channel.target != null) {
                shareInfo.pkgInfo = new PollenChannelPkgInfo(
                        channel.target.text,
                        channel.target.packageName,
                        channel.target.className);
            }
            return shareInfo;
        }
    }
}
