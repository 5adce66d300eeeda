/*
 * Registers four rewriters with SmartRouter. The nested TopicDetailRouteInterceptor claims intents
 * whose host is "buzz" and whose path is "/topic_detail_v2". It then rewrites their URL to the
 * super topic detail route and returns false.
 */
package com.ss.android.buzz.router.impl

import android.content.Context
import com.bytedance.router.RouteIntent
import com.bytedance.router.SmartRouter
import com.bytedance.router.rewrite.Rewriter
import com.ss.android.application.app.schema.service.RouteRegistrar
import com.ss.android.buzz.router.SuperTopicClickInterceptor
import com.ss.android.buzz.router.TopicDetailV2Interceptor
import com.ss.android.buzz.router.UriExtrasInterceptor

class BuzzRouteRegistrar : RouteRegistrar {
    override fun registerRoutes() {
        SmartRouter.addRewriter(UriExtrasInterceptor())
        SmartRouter.addRewriter(TopicDetailV2Interceptor())
        SmartRouter.addRewriter(SuperTopicClickInterceptor())
        SmartRouter.addRewriter(TopicDetailRouteInterceptor())
    }

    /**
     * Redirects buzz topic detail links to the super topic detail page.
     */
    class TopicDetailRouteInterceptor : Rewriter {

        override fun rewrite(routeIntent: RouteIntent): Boolean {
            // Both checks must hold, so a "/topic_detail_v2" path under any other host is left to
            // the other rewriters.
            return routeIntent.path == "/topic_detail_v2" &&
                routeIntent.host == "buzz"
        }

        override fun interceptIntent(context: Context, routeIntent: RouteIntent): Boolean {
            routeIntent.setUrl(
                routeIntent.url.replace(
                    "//buzz/topic_detail_v2",
                    "//supertopic/topic_detail",
                    false
                )
            )
            return false
        }
    }
}
