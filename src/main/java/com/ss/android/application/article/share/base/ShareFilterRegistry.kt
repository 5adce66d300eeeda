/*
 * Maps integer ids to ShareFilter objects, filled once in the init block when the object is first
 * used. Each of the two registered filters decides visibility from a single ShareConfig flag and
 * ignores the group and panel position it is given.
 */
package com.ss.android.application.article.share.base

object ShareFilterRegistry {
    var filtersById: Map<Int, ShareFilter>

    private fun registerFilter(
        filters: MutableMap<Int, ShareFilter>,
        id: Int,
        predicate: (ShareActionsGroup, SharePanelPosition, ShareConfig) -> Boolean) {
        // Calling shouldShow forwards all three arguments to the lambda; registering an id again
        // replaces the earlier filter.
        filters[id] = object: ShareFilter {
            override fun shouldShow(
                shareActionGroup: ShareActionsGroup,
                panelPosition: SharePanelPosition,
                config: ShareConfig): Boolean {
                return predicate(shareActionGroup, panelPosition, config)
            }
        }
    }

    init {
        filtersById = mutableMapOf<Int, ShareFilter>().also {
            registerFilter(it, 41) { _, _, config ->
                config.fbStoryImage
            }
            registerFilter(it, 40) { _, _, config ->
                config.videoWhatsapp
            }
        }
    }
}
