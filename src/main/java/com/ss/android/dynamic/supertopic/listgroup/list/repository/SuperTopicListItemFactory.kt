/*
 * Turns one parsed page into list rows. Topics without a link are dropped, and each remaining
 * topic becomes a TopicItem2 carrying the page's impression id, or 0 when that id is null. Exactly
 * one trailing row is then appended; a null page yields only a DividerItem.
 */
package com.ss.android.dynamic.supertopic.listgroup.list.repository

import com.ss.android.buzz.BuzzTopic
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.BaseItem
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.DividerItem
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.ErrorItem2
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.ErrorItem3
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.FooterItem
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.RetryItem
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.TopicItem2
import com.ss.android.dynamic.supertopic.listgroup.list.model.SuperTopicListDataResp

object SuperTopicListItemFactory {

    fun buildItems(data: SuperTopicListDataResp?): List<BaseItem> {
        val items = mutableListOf<BaseItem>()
        if (data == null) {
            items.add(DividerItem())
            return items
        }
        // keep only topics that have a link
        data.datas = data.datas?.filter { it.link.isNotEmpty() } as? MutableList<BuzzTopic>
        data.datas?.forEach {
            items.add(TopicItem2(it, data.imprId ?: 0))
        }
        val eError = data.exception
        // An error takes precedence over hasMore: it adds ErrorItem2 when no topic rows exist and
        // ErrorItem3 after existing ones. Without an error, hasMore adds RetryItem, an empty
        // finished list gets DividerItem and a non-empty one gets FooterItem.
        if (eError != null) {
            if (items.isEmpty()) {
                items.add(ErrorItem2(eError))
            }
            else {
                items.add(ErrorItem3(eError))
            }
        }
        else if (data.hasMore == true) {
            items.add(RetryItem())
        }
        else if (items.isEmpty()) {
            items.add(DividerItem())
        }
        else {
            items.add(FooterItem())
        }
        return items
    }
}
