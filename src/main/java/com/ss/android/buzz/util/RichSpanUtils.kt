package com.ss.android.buzz.util

import com.ss.android.buzz.RichSpan

/**
 * Removes every forum span (type 0) from the text and shifts the starts of the spans behind it.
 */
fun String.removeForum(richContents: List<RichSpan.RichSpanItem>):
    String {
  var plainText = this
  // Sorted by start, largest first, so cutting one range never moves the start of any span still
  // waiting to be cut.
  val spans = richContents.sortedWith(Comparator { lh, rh ->
    compareValues(
      rh.start,
      lh.start
    )
  })
  if (spans.isNotEmpty()) {
    spans.forEachIndexed { index, richSpanItem ->
      if (richSpanItem.type == 0) {
        // Illegal state check
        if (plainText.length < richSpanItem.start + richSpanItem.length) {
          return@forEachIndexed
        }
        plainText = plainText.removeRange(
          richSpanItem.start,
          richSpanItem.start + richSpanItem.length
        )

        // Backward recalculate the start of the spans already handled
        for (i in 0 until index) {
          if (spans[i].start > richSpanItem.start) {
            // This changes start on the caller's span objects; only spans that began after the cut
            // move left.
            spans[i].start -= richSpanItem.length
          }
        }
      }
    }
  }
  return plainText
}
