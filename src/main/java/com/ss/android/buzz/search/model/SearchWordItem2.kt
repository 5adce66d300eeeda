/*
 * Wraps an optional SDK SuggestResponse as a search response item.
 */
package com.ss.android.buzz.search.model

import com.ss.android.article.searchwordsdk.model.SuggestResponse

class SearchWordItem2(
  var searchWord: SuggestResponse? = null
) : SearchResponseBase()
