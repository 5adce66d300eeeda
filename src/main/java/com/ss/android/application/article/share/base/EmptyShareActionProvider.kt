/*
 * Null-object repository: adding an action does nothing, each list query returns a new empty
 * mutable list, and updateGroup ignores all its arguments.
 */
package com.ss.android.application.article.share.base

import com.ss.android.detailaction.ShareChannel

class EmptyShareActionProvider: ShareActionsRepository {
    override fun addAction(lastUserAction: ShareChannel) {

    }

    override fun getActions(): List<ShareChannel> {
        return mutableListOf()
    }

    override fun getSelectedActions(): List<ShareChannel> {
        return mutableListOf()
    }

    override fun getActionsFiltered(config: ShareConfig?): List<ShareChannel> {
        return mutableListOf()
    }

    override fun getAction(index: Int): ShareChannel {
        // With no stored actions to index, any index, even a negative one, yields a fresh
        // ShareChannel built from four zeros.
        return ShareChannel(0, 0, 0, 0)
    }

    override fun updateGroup(
        group: ShareActionsGroup?,
        actions: List<ShareChannel>?,
        selectedActions: List<ShareChannel>?,
        config: ShareConfig
    ) {
    }
}
