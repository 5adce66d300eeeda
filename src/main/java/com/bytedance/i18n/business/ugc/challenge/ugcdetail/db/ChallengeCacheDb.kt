/*
 * A process-wide String-to-Int map, created on first access and kept in insertion order.
 */
package com.bytedance.i18n.business.ugc.challenge.ugcdetail.db

object ChallengeCacheDb {
    val cache: MutableMap<String, Int> by lazy { LinkedHashMap<String, Int>() }
}
