/*
 * Defines an exception that carries a stage, a code and a message, and joins all three into the
 * RuntimeException message. Every secondary constructor delegates to the primary one. For example,
 * CustomErrorException("E1") gives the message "error_stage: null; error_code: E1; error_msg:
 * null".
 */
package com.ss.android.utils

class CustomErrorException(
  val errorStage: String?,
  val errorCode: String,
  val errorMessage: String?,
  e: Throwable? = null,
) :
  RuntimeException("error_stage: $errorStage; error_code: $errorCode; error_msg: $errorMessage", e) {
  constructor(errorCode: String) : this(null, errorCode, null)

  constructor(errorCode: String, errorMessage: String?) : this(
    null, errorCode, errorMessage
  )

  constructor(errorCode: String, e: Throwable?) : this(null, errorCode, null, e)

  constructor(errorStage: String?, errorCode: String, errorMessage: String?
  ) : this(errorStage, errorCode, errorMessage, null)
}
