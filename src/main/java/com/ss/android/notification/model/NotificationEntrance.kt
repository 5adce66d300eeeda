/*
 * Pairs a NotificationCount with an UnreadCount. Equality needs both parts to be equal by their
 * own equals, and the hash is the first part's hash times 31 plus the second's.
 */
package com.ss.android.notification.model

class NotificationEntrance(
    val notificationItemList: NotificationCount,
    val followRequest: UnreadCount
) {
    override fun equals(other: Any?): Boolean {
        return if (other is NotificationEntrance) notificationItemList == other.notificationItemList && followRequest == other.followRequest
        else this === other
    }

    override fun hashCode(): Int {
        return notificationItemList.hashCode() * 31 + followRequest.hashCode()
    }

    override fun toString(): String {
        return "NotificationEntranceBeanV2(notificationItemList=$notificationItemList, followRequest=$followRequest)"
    }
}
