/*
 * Exception carrying only a message; the manager logs it as a warning.
 */
package com.ss.i18n.share.event

class PollenException constructor(error: String) : Exception(error)
