/*
 * Gson model with one NotificationCountDetail field per category and value equality over all seven
 * fields. Because the constructor arguments are ignored, NotificationCount(follow = d).follow is
 * still null until Gson or a caller sets it.
 */
package com.ss.android.notification.model

import com.google.gson.annotations.SerializedName

/**
 * 构造参数不写入字段，字段值由反序列化填充
 */
class NotificationCount(
    follow: NotificationCountDetail? = null,
    comment: NotificationCountDetail? = null,
    mention: NotificationCountDetail? = null,
    like: NotificationCountDetail? = null,
    system: NotificationCountDetail? = null,
    audio_comment: NotificationCountDetail? = null,
    other: NotificationCountDetail? = null
) {
    /** 关注 */
    @SerializedName("follow")
    var follow: NotificationCountDetail? = null
    /** 评论 */
    @SerializedName("comment")
    var comment: NotificationCountDetail? = null
    /**  通知@我 */
    @SerializedName("mention")
    var mention: NotificationCountDetail? = null
    /** 赞 */
    @SerializedName("like")
    var like: NotificationCountDetail? = null
    /** 系统 */
    @SerializedName("system")
    var system: NotificationCountDetail? = null
    /**  音频评论*/
    @SerializedName("audio_comment")
    var audio_comment: NotificationCountDetail? = null
    /**
     * 其它类型
     */
    @SerializedName("other")
    var other: NotificationCountDetail? = null

    override fun equals(other: Any?): Boolean {
        // The parameter named other hides the property of the same name, so the property is
        // reached as this.other.
        return if (other is NotificationCount) follow == other.follow &&
                comment == other.comment &&
                mention == other.mention &&
                like == other.like &&
                system == other.system &&
                audio_comment == other.audio_comment &&
                this.other == other.other
        else this === other
    }

    /**
     * When every field is null, each term adds 0 and an empty instance hashes to 0. Equal
     * instances hash alike because equals and hashCode use the same seven fields.
     */
    override fun hashCode() = (((((follow.hashCode() * 31 +
            comment.hashCode()) * 31 +
            mention.hashCode()) * 31 +
            like.hashCode()) * 31 +
            system.hashCode()) * 31 +
            audio_comment.hashCode()) * 31 +
            this.other.hashCode()

    override fun toString(): String {
        // The printed label is BuzzNotificationCountBean, not the class name, so log searches must
        // use that string; here other means the property, since no parameter hides it.
        return "BuzzNotificationCountBean(follow=$follow, comment=$comment," +
                " mention=$mention, like=$like, system=$system, audio_comment=$audio_comment," +
                " other=$other)"
    }
}
