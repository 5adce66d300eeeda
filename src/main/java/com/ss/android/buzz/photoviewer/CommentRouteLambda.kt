/*
 * Configures the route to the detail page from the comment count: with zero or fewer comments it
 * sets open_input, otherwise it targets the comment section.
 */
package com.ss.android.buzz.photoviewer

import com.bytedance.router.RouteBuilder
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionModel

class CommentRouteLambda(val buzzActionModel: BuzzActionModel) : Function1<RouteBuilder, Unit> {

    override operator fun invoke(routeBuilder: RouteBuilder): Unit {
        if (buzzActionModel.commentNum <= 0) {
            routeBuilder.a("open_input", true)
        } else {
            routeBuilder.a("section", "comment")
        }
    }
}
