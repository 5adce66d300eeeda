package com.ss.android.buzz.repost.model

/**
 * Shows the load-more footer, then replaces it with the fetched page,
 * or with the loading item when the request fails.
 */
class FirstPageLoader(private val model: RepostListModel, private val offset: Int, private val size: Int) {
    /**
     * This uses the given size, not the fixed 50. The fetched page is shown directly and is never
     * added to the model's list.
     */
    suspend fun load() {
        try {
            model.presenter.showItems(listOf(RepostItem.LoadMoreItem(model.presenter)))
            val page = model.fetchPage(offset, size).await()
            model.presenter.showItems(model.buildResultList(page))
        } catch (e: Exception) {
            model.presenter.showItems(model.buildLoadingList())
        }
    }
}
