/*
 * Carries a list of BuzzSearchHistory entries as a search response item.
 */
package com.ss.android.buzz.search.model

import com.ss.android.buzz.search.entity.BuzzSearchHistory

class SearchResultList(
  var results: List<BuzzSearchHistory>
) : SearchResponseBase()
