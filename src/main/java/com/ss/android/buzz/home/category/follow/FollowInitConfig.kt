/*
 * Pairs an InitFrom with a callback told whether more data remains.
 */
package com.ss.android.buzz.home.category.follow

class FollowInitConfig(val initFrom : InitFrom, val doAfterInitDataBlock : (hasMore : Boolean) -> Unit) {}
