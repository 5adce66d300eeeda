package com.bytedance.i18n.business.preload

/**
 * Argument order is layoutId, priority, count; count defaults to 1 when omitted.
 */
class SizeSpec(val layoutId: Int, priority: Int, val count: Int = 1) : UgcCodeHolder(priority)
