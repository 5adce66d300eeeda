/*
 * Exception type whose message is fixed when it is constructed.
 */
package com.ss.ttvideoframework.ctr

class EntityContentException(override val message: String) : Exception()
