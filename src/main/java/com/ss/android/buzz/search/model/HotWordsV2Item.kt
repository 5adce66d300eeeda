/*
 * Carries one BuzzHotWordsDataV2 object as a search response item.
 */
package com.ss.android.buzz.search.model

import com.ss.android.buzz.topic.categorytab.model.BuzzHotWordsDataV2

class HotWordsV2Item(
  var hotWordsV2: BuzzHotWordsDataV2
) : SearchResponseBase()
