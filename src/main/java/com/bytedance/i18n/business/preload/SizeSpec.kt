package com.bytedance.i18n.business.preload

/**
 * Argument order is layoutId, code, count; count defaults to 1 when omitted.
 */
class SizeSpec(val layoutId: Int, code: Int, val count: Int = 1) : UgcCodeHolder(code)
