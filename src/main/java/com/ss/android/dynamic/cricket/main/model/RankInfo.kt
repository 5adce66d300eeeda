/*
 * Holds a single integer rank, with no other state or behavior.
 */
package com.ss.android.dynamic.cricket.main.model

class RankInfo(
    val rank: Int
) {
}
