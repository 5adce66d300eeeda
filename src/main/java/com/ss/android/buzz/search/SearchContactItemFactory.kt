/*
 * Acts as a no-argument function that builds a new SearchContactItem on every call.
 */
package com.ss.android.buzz.search

import com.ss.android.buzz.search.model.SearchContactItem

internal object SearchContactItemFactory : Function0<SearchContactItem> {
  override operator fun invoke() = SearchContactItem()
}
