/*
 * Holds what a feed item's head area shows: the head kind, ids, publish time, author, topic,
 * follow state, distance, live room, topic background and a warning tip. ownerId picks an id based
 * on headType. equals, hashCode and toString are written by hand over the sixteen constructor
 * values and leave out isSelected. As a result, two models that differ only in selection compare
 * equal and hash alike.
 */
package com.ss.android.buzz.feed.component.head

import com.ss.android.buzz.ActionSwitch
import com.ss.android.buzz.Author
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.BuzzTopicBackground
import com.ss.android.buzz.LiveRoomInfo
import com.ss.android.buzz.feed.component.follow.FollowModel

/**
 * 用户头部信息展示数据
 */
class BuzzHeadInfoModel(
    val headType: HeadType,
    val groupId: Long,
    val itemId: Long,
    val publishTime: Long,
    val actionControl: ActionSwitch,
    val cacheArticle: BuzzArticle?,
    val topic: BuzzTopic?,
    var followModel: FollowModel?,
    var user: Author?,
    var interestForum: BuzzTopic?,
    // 是否是 profile 页面
    var isProfilePage: Boolean = false,
    val useWaterMarkConfig: Boolean,
    var distance: String?,
    val liveRoomInfo: LiveRoomInfo?,
    val topicBackground: BuzzTopicBackground?,
    val warningTip: String?
) {

    /**
     * Recomputed on each read, so it follows later changes to the mutable user. A USER_HEAD with a
     * null user gives 0L, and AD_HEAD always reaches the else branch and gives 0L.
     */
    val ownerId: Long
        get() = when (headType) {
            HeadType.USER_HEAD -> user?.authorId ?: 0L
            HeadType.TOPIC_HEAD -> topic?.id ?: 0L
            else -> 0L
        }

    /**
     * Declared outside the constructor, so equals, hashCode and toString ignore it. Toggling it
     * never changes how the model compares or hashes inside a set or map.
     */
    var isSelected: Boolean = false

    /** This model with another live room (a data class copy: isSelected is not carried). */
    fun copy(liveRoomInfo: LiveRoomInfo?): BuzzHeadInfoModel = BuzzHeadInfoModel(
        headType, groupId, itemId, publishTime, actionControl, cacheArticle, topic, followModel, user,
        interestForum, isProfilePage, useWaterMarkConfig, distance, liveRoomInfo, topicBackground, warningTip
    )

    /**
     * Decides which id ownerId reports. Only USER_HEAD and TOPIC_HEAD have their own branch.
     */
    enum class HeadType {
        USER_HEAD,
        TOPIC_HEAD,
        AD_HEAD,
    }

    /**
     * Checks every constructor value in declaration order and returns false at the first
     * difference. Mutable fields such as user, followModel and distance take part, so changing one
     * after the model is stored in a hashed collection changes its equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BuzzHeadInfoModel) return false

        if (headType != other.headType) return false
        if (groupId != other.groupId) return false
        if (itemId != other.itemId) return false
        if (publishTime != other.publishTime) return false
        if (actionControl != other.actionControl) return false
        if (cacheArticle != other.cacheArticle) return false
        if (topic != other.topic) return false
        if (followModel != other.followModel) return false
        if (user != other.user) return false
        if (interestForum != other.interestForum) return false
        if (isProfilePage != other.isProfilePage) return false
        if (useWaterMarkConfig != other.useWaterMarkConfig) return false
        if (distance != other.distance) return false
        if (liveRoomInfo != other.liveRoomInfo) return false
        if (topicBackground != other.topicBackground) return false
        if (warningTip != other.warningTip) return false

        return true
    }

    /**
     * Folds the same sixteen values as equals using the multiply-by-31 scheme. A null counts as 0
     * and a boolean as 1 or 0, so equal models always hash alike. For example, headType hash h
     * followed by groupId 5 gives 31 * h + 5.
     */
    override fun hashCode(): Int {
        var result = headType.hashCode()
        result = 31 * result + groupId.hashCode()
        result = 31 * result + itemId.hashCode()
        result = 31 * result + publishTime.hashCode()
        result = 31 * result + actionControl.hashCode()
        result = 31 * result + (cacheArticle?.hashCode() ?: 0)
        result = 31 * result + (topic?.hashCode() ?: 0)
        result = 31 * result + (followModel?.hashCode() ?: 0)
        result = 31 * result + (user?.hashCode() ?: 0)
        result = 31 * result + (interestForum?.hashCode() ?: 0)
        result = 31 * result + (if (isProfilePage) 1 else 0)
        result = 31 * result + (if (useWaterMarkConfig) 1 else 0)
        result = 31 * result + (distance?.hashCode() ?: 0)
        result = 31 * result + (liveRoomInfo?.hashCode() ?: 0)
        result = 31 * result + (topicBackground?.hashCode() ?: 0)
        result = 31 * result + (warningTip?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists every constructor value but not isSelected or ownerId.
     */
    override fun toString(): String {
        return "BuzzHeadInfoModel(headType=$headType, groupId=$groupId, itemId=$itemId, publishTime=$publishTime, actionControl=$actionControl, cacheArticle=$cacheArticle, topic=$topic, followModel=$followModel, user=$user, interestForum=$interestForum, isProfilePage=$isProfilePage, useWaterMarkConfig=$useWaterMarkConfig, distance=$distance, liveRoomInfo=$liveRoomInfo, topicBackgound=$topicBackground, warningTip=$warningTip)"
    }
}
