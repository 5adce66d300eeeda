package com.ss.android.utils

object TwoDigitMonths {
// The list always starts at 1; start is not used.
@JvmStatic
fun createTwoDigitList(start: Int, end: Int): List<String> {
  // An end of zero or less gives an empty list.
  if (end <= 0) {
    return emptyList()
  }
  // For example, end 12 gives "01" through "12".
  return (1..end).map { String.format("%02d", it) }
}

val months = createTwoDigitList(1, 12)
}
