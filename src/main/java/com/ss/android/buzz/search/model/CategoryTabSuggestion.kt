/*
 * Wraps an optional guessed search result as a search response item.
 */
package com.ss.android.buzz.search.model

import com.ss.android.buzz.topic.categorytab.model.GuessSearchResult

class CategoryTabSuggestion(
  var category: GuessSearchResult? = null
) : SearchResponseBase()
