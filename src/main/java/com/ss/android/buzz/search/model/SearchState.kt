/*
 * Closed set of row states for the search list; states with no data are objects, and the others
 * carry an exception or a title.
 */
package com.ss.android.buzz.search.model

sealed class SearchState {
  object SuccessState : SearchState() {
  }

  object LoadingState : SearchState()

  object EndState : SearchState()

  class ErrorState(val error: Exception) : SearchState()

  class FailureState(val error: Exception) : SearchState()

  class TitleState(val title: String) : SearchState()
}
