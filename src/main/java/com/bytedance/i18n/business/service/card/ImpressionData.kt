/*
 * Holds one impression's enter time, exit time and impr_id.
 */
package com.bytedance.i18n.business.service.card

class ImpressionData(val enterTime: Long, val exitTime: Long, val impr_id: String)
