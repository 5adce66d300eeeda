/*
 * Base for handlers that act on a tapped share channel: subclasses enable or disable themselves,
 * bind an article and handle clicks by position and channel. Each instance starts with priority 1,
 * empty extra text and a fixed set of seventeen supported channel ids.
 */
package com.ss.android.application.article.share.handler;

import com.ss.android.application.article.article.Article;
import com.ss.android.detailaction.PagePosition;
import com.ss.android.detailaction.ShareChannel;

import java.util.HashSet;

public abstract class ShareActionHandler {

    public int priority = 1;
    public String extraText = "";
    /**
     * The reference is final but the set is mutable, so subclasses may add or remove ids after the
     * constructor runs.
     */
    public final HashSet<Integer> supportedChannels;

    public ShareActionHandler() {
        // ids of the share channels this handler supports
        supportedChannels = new HashSet<>();
        supportedChannels.add(0);
        supportedChannels.add(27);
        supportedChannels.add(1);
        supportedChannels.add(7);
        supportedChannels.add(3);
        supportedChannels.add(31);
        supportedChannels.add(30);
        supportedChannels.add(5);
        supportedChannels.add(2);
        supportedChannels.add(6);
        supportedChannels.add(8);
        supportedChannels.add(4);
        supportedChannels.add(25);
        supportedChannels.add(24);
        supportedChannels.add(34);
        supportedChannels.add(26);
        supportedChannels.add(48);
    }

    public abstract void setEnabled(boolean enabled);

    public abstract void bindArticle(Article article);

    public abstract boolean handleClick(int position, PagePosition pagePosition, ShareChannel item);
}
