/*
 * Plain mutable holder for one IM message raised as a local push: sender, text, avatar, message
 * and conversation ids and image data, all null by default.
 */
package com.ss.android.buzz.im

data class IMLocalPushBean(
    var senderId: Long? = null,
    var name: String? = null,
    var content: String? = null,
    var avatar: String? = null,
    var createTime: Long? = null,
    var msgId: String? = null,
    var conversationId: String? = null,
    var msgType: Int? = null,
    var imgUrl: String? = null,
    var msgId2: String? = null,
    var imageSecretKey: String? = null,
    var imgUri: String? = null
)
