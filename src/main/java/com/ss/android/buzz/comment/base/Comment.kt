package com.ss.android.buzz.comment.base

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.BzImage
import com.ss.android.buzz.RichSpan
import com.ss.android.utils.GsonProvider
import kotlinx.android.parcel.Parceler
import kotlinx.android.parcel.Parcelize

/**
 * A comment or a reply as the comment_v2 api answers it (the names CommentItem reads too). A
 * reply carries the id of the comment it answers; its root, the top-level comment of its thread,
 * is set with the article info by the response that holds it, else it is the comment it answers.
 */
@Parcelize
data class Comment(
    @SerializedName("id") var id: Long = 0L,
    @SerializedName("user_id") var userId: Long = 0L,
    @SerializedName("user_name") var userName: String? = null,
    @SerializedName("user_profile_image_url") var avatarUrl: String? = null,
    @SerializedName("user_auth_info") var userAuthInfo: String? = null,
    @SerializedName("text") var text: String? = null,
    @SerializedName("create_time") var createTime: Long = 0L,
    @SerializedName("reply_to_comment_id") var replyToCommentId: Long = 0L,
    @SerializedName("reply_count") var replyCount: Int = 0,
    @SerializedName("digg_count") var diggCount: Int = 0,
    @SerializedName("user_digg") var userDigg: Boolean = false,
    @SerializedName("is_hot_comment") var hotComment: Int = 0,
    @SerializedName("is_crawled") var isCrawled: Int = 0,
    @SerializedName("image_list") var imageList: MutableList<BzImage>? = null,
    @SerializedName("rich_contents") var richContents: List<RichSpan.RichSpanItem>? = null,
    @SerializedName("status") var status: Int = 0,
    @SerializedName("forward_type") var forwardType: Int = 0,
    @SerializedName("forward_root_gid") var forwardRootGid: Long = 0L,
    @SerializedName("forward_parent_cmt_id") var forwardParentCmtId: Long = 0L
) : Parcelable {
    /** Copies the given comment, overriding the passed values; the article info comes along. */
    constructor(
        comment: Comment,
        replyToCommentId: Long = comment.replyToCommentId,
        replyCount: Int = comment.replyCount,
        forwardType: Int = comment.forwardType,
        forwardRootGid: Long = comment.forwardRootGid,
        forwardParentCmtId: Long = comment.forwardParentCmtId
    ) : this(
        comment.id, comment.userId, comment.userName, comment.avatarUrl, comment.userAuthInfo,
        comment.text, comment.createTime, replyToCommentId, replyCount, comment.diggCount,
        comment.userDigg, comment.hotComment, comment.isCrawled, comment.imageList,
        comment.richContents, comment.status, forwardType, forwardRootGid, forwardParentCmtId
    ) {
        setArticleInfo(comment.groupId, comment.itemId, comment.aggrType, comment.rootId)
        setUpdateInfo(comment.updateTime, comment.updateSeq, comment.updateMode)
        canDeleteComments = comment.canDeleteComments
        picFilePath = comment.picFilePath
        publishStatus = comment.publishStatus
        pubContent = comment.pubContent
        isLive = comment.isLive
        avatarPendant = comment.avatarPendant
        mUserBury = comment.mUserBury
        mBuryCount = comment.mBuryCount
        mAnonymousLikeCount = comment.mAnonymousLikeCount
    }

    @Transient var groupId: Long = 0L
    @Transient var itemId: Long = 0L
    @Transient var aggrType: Int = 0
    @Transient var rootId: Long = 0L

    @Transient var updateTime: Long = 0L
    @Transient var updateSeq: Long = 0L
    @Transient var updateMode: Int = 0

    /** The replies shown folded under this comment in the list. */
    @Transient var replyComments: MutableList<Comment>? = null
    @Transient var canDeleteComments: Int = 0
    /** Whether the text holds an emoji (set when it was published). */
    @Transient var hasEmoji: Boolean = false
    /** A comment being posted: its local picture, 1 while sending, 2 when it failed, 0 when sent. */
    @Transient var picFilePath: String? = null
    @Transient var publishStatus: Int = 0
    /** What was written for it, kept to post it again. */
    @Transient var pubContent: Any? = null
    /** The author is live now; the url of the author's avatar pendant. */
    @SerializedName("is_live") var isLive: Boolean = false
    @SerializedName("avatar_pendant") var avatarPendant: String? = null
    /** Dislikes ("bury") beside the likes; likes given while logged out, counted locally. */
    @SerializedName("user_bury") var mUserBury: Int = 0
    @SerializedName("bury_count") var mBuryCount: Int = 0
    @Transient var mAnonymousLikeCount: Int = 0

    fun isRootComment(): Boolean = replyToCommentId <= 0L

    fun rootCommentId(): Long = if (rootId > 0L) rootId else replyToCommentId

    fun isHotComment(): Boolean = hotComment == 1

    fun isDigged(): Boolean = userDigg

    fun currentReplyCount(): Int = replyCount

    fun setArticleInfo(groupId: Long, itemId: Long, aggrType: Int, rootId: Long = this.rootId) {
        this.groupId = groupId
        this.itemId = itemId
        this.aggrType = aggrType
        this.rootId = rootId
    }

    companion object : Parceler<Comment> {
        /** The last local id given to a comment before the server answers with its own (negative, apart from the server's). */
        @JvmField var FAKE_COMMENT_ID: Long = Long.MIN_VALUE

        /** A comment goes to the detail screens' arguments as the server's JSON, then its article info and local state. */
        override fun Comment.write(parcel: Parcel, flags: Int) {
            parcel.writeString(GsonProvider.getGson().toJson(this))
            parcel.writeLongArray(longArrayOf(groupId, itemId, rootId, updateTime, updateSeq))
            parcel.writeIntArray(intArrayOf(aggrType, updateMode, canDeleteComments, publishStatus))
            parcel.writeString(picFilePath)
        }

        override fun create(parcel: Parcel): Comment =
            GsonProvider.getGson().fromJson(parcel.readString(), Comment::class.java).apply {
                val longs = parcel.createLongArray()!!
                val ints = parcel.createIntArray()!!
                setArticleInfo(longs[0], longs[1], ints[0], longs[2])
                setUpdateInfo(longs[3], longs[4], ints[1])
                canDeleteComments = ints[2]
                publishStatus = ints[3]
                picFilePath = parcel.readString()
            }
    }

    fun setUpdateInfo(time: Long, seq: Long, mode: Int) {
        updateTime = time
        updateSeq = seq
        updateMode = mode
    }
}
