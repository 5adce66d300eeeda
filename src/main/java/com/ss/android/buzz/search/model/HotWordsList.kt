/*
 * Carries a list of hot words as a single search response item.
 */
package com.ss.android.buzz.search.model

import com.ss.android.buzz.topic.categorytab.model.BuzzHotWordsData

class HotWordsList(
  var hotWords: List<BuzzHotWordsData>
) : SearchResponseBase()
