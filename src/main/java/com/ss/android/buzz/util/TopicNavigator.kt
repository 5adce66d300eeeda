/*
 * Opens the topic detail route from either hot-word data or a BuzzTopic, and does nothing when
 * that data is null. The topic variant first records topic_id in the caller's event params and
 * builds child params for the route. It then hands the topic to TopicDataSource and either opens
 * the topic's link through SchemaRouter or routes by id. The caller's builder can add route
 * parameters just before the route opens.
 */
package com.ss.android.buzz.util

import android.content.Context
import android.text.TextUtils
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRoute
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.buzz.topic.categorytab.model.BuzzHotWordsData
import com.ss.android.buzz.topic.data.TopicDataSource
import com.ss.android.framework.statistic.event2.EventParams

/**
 * 导到Topic Detail，带上对应的的helper，builder是用来传一些额外的参数
 */
fun openTopicDetail(
    data: BuzzHotWordsData?,
    ctx: Context?,
    helper: EventParams,
    builder: (SmartRoute) -> Unit = {}
) {
    data ?: return
    val routeBuilder = SmartRouter
        .buildRoute(ctx, "//buzz/topic_detail_v2")
        .withParam("topic_id", data.id ?: 0)
    val route = routeBuilder.withEventHelper(helper)
    builder(route)
    route.open()
}

/**
 * 导到topic detail，这里用了BuzzTopic的数据
 *
 * 1. 首先在helper中维护topic_id供下游统计
 *
 * 2. 维护topicDataSource
 *
 * 3. 进行路由跳转(link和缺省值两种)
 */
fun openTopicDetail(
    topic: BuzzTopic?,
    ctx: Context?,
    helper: EventParams,
    builder: (SmartRoute) -> Unit = {}
) {
    topic ?: return
    helper.putString("topic_id", topic.id.toString(), false)

    val path = EventParams(helper, BuzzTopic::class.java.name)
    path.putString("topic_id", topic.id.toString(), false)
    path.putInt("has_joined", if (topic.isFollowed) 1 else 0)
    // A non-empty category_name read from the params is copied as source_category_name.
    val sourceCategoryName = path.getString("category_name")
    if (!sourceCategoryName.isNullOrEmpty()) {
        path.putString("source_category_name", sourceCategoryName, false)
    }
    topic?.apply {
        path.putString("topic_id", id.toString(), false)
        ServiceRegistry.getFirst(TopicDataSource::class.java).putTopic(topic)
        // This branch returns early, so the builder callback is never applied to a link.
        if (!TextUtils.isEmpty(topic.link) && ctx != null) {
            //需要调用外链
            SchemaRouter.INSTANCE.openUrl(ctx, topic.link, null, false, path)
            return
        }
        val routeBuilder = SmartRouter
            .buildRoute(ctx, "//buzz/topic_detail_v2")
            .withParam("topic_id", id)
        val route = routeBuilder.withEventHelper(path)
        builder(route)
        route.open()
    }
}
