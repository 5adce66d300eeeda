/*
 * Contract for storing share channels, updating them per share-action group with a ShareConfig,
 * and returning them all, by index, filtered or selected.
 */
package com.ss.android.application.article.share.base;

import com.ss.android.detailaction.ShareChannel;

import java.util.List;

public interface ShareActionsRepository {
    List<ShareChannel> getActions();

    ShareChannel getAction(int i);

    void updateGroup(ShareActionsGroup group, List<ShareChannel> localActionItems, List<ShareChannel> externalActionItems, ShareConfig config);

    void addAction(ShareChannel shareActionItem);

    List<ShareChannel> getActionsFiltered(ShareConfig config);

    List<ShareChannel> getSelectedActions();
}
