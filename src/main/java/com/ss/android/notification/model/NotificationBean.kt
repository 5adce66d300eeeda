/*
 * Gson model for one notification item with value semantics: equals, hashCode and toString each
 * cover the same twelve fields, so beans that compare equal also hash alike and can be looked up
 * in hash-based collections.
 */
package com.ss.android.notification.model

import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.RichSpan

/**
 * 通知结构内容
 */
class NotificationBean(
    /** 通知内容 */
    @SerializedName("content")
    var content: String?,
    /** 通知附带多媒体数据 */
    @SerializedName("content_media")
    var content_media: NotificationAudioMedia?,

    /** 通知创建时间 */
    @SerializedName("create_time")
    var create_time: Long?,
    /** 链接 */
    @SerializedName("link")
    var link: String?,
    /** 消息ID */
    @SerializedName("msg_id")
    val msg_id: Long,
    /** 状态 */
    @SerializedName("status")
    var status: Int?,
    /** 数据类型 */
    @SerializedName("type")
    var type: Int?,
    /** 图标类型 */
    @SerializedName("icon_type")
    var icon_type: Int?,
    @SerializedName("log_pb")
    var log_pb: String?,
    /** 用户结构 */
    @SerializedName("user")
    var user: UserProfile?,
    @SerializedName("list_id")
    var list_id: Int?,
    /** 富文本内容 */
    @SerializedName("rich_contents")
    val rich_contents: List<RichSpan.RichSpanItem>?
    ) {
    override fun equals(other: Any?): Boolean {
        // An argument that is not a NotificationBean falls through to this === other, which is
        // then always false.
        return if (other is NotificationBean) content == other.content &&
                content_media == other.content_media &&
                create_time == other.create_time &&
                link == other.link &&
                msg_id == other.msg_id &&
                status == other.status &&
                type == other.type &&
                icon_type == other.icon_type &&
                log_pb == other.log_pb &&
                user == other.user &&
                list_id == other.list_id &&
                rich_contents == other.rich_contents
        else this === other
    }

    override fun hashCode(): Int {
        // This is a 31-based fold: a null field adds 0 through Kotlin's nullable hashCode, and the
        // Int arithmetic wraps on overflow. msg_id is folded the way Long.hashCode does it: for
        // 0x1_0000_0002 the high word 1 is xor-ed in, giving 0x1_0000_0003, and toInt keeps 3.
        return ((((((((((content.hashCode() * 31 +
                content_media.hashCode()) * 31 +
                create_time.hashCode()) * 31 +
                link.hashCode()) * 31 +
                (msg_id xor (msg_id ushr 32)).toInt()) * 31 +
                status.hashCode()) * 31 +
                type.hashCode()) * 31 +
                icon_type.hashCode()) * 31 +
                log_pb.hashCode()) * 31 +
                user.hashCode()) * 31 +
                list_id.hashCode()) * 31 +
                rich_contents.hashCode()
    }

    /**
     * Lists every field in declaration order, and a null field prints as null.
     */
    override fun toString(): String {
        return "NotificationBean(content=$content, content_media=$content_media, create_time=$create_time, link=$link, msg_id=$msg_id, status=$status, type=$type, icon_type=$icon_type, log_pb=$log_pb, user=$user, list_id=$list_id, rich_contents=$rich_contents)"
    }


}
