/*
 * Holds a network load state as a status plus optional error type, compared by value; the
 * companion shares success and running instances and builds a new failed one per call.
 */
package com.ss.android.notification.util

class NetworkState(val status: Status?, val errorType: Int? = null) {
  override fun equals(other: Any?): Boolean {
    return if (this === other) {
      true
    } else {
      other is NetworkState && status == other.status && errorType == other.errorType
    }
  }

  override fun hashCode(): Int {
    // A null status and a null errorType both hash to 0, which matches equals treating two nulls
    // as equal.
    var result = status.hashCode()
    result = 31 * result + (errorType?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "NetworkState(status=$status, error_type=$errorType)"
  }

  companion object NetworkStateFactory {
    val success = NetworkState(Status.SUCCESS)
    val running = NetworkState(Status.RUNNING)
    fun failed(errorType: Int?): NetworkState = NetworkState(Status.FAILED, errorType = errorType)
  }
}
