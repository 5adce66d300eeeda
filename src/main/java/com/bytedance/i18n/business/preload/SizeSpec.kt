package com.bytedance.i18n.business.preload

/**
 * Argument order is first, code, second; second defaults to 1 when omitted.
 */
class SizeSpec(val first: Int, code: Int, val second: Int = 1) : UgcCodeHolder(code)
