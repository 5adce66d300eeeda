/*
 * Post data carried inside an IM message, mapped from JSON through Gson names and passed between
 * Android components as a Parcelable. writeToParcel and IMPostModelCreator must mirror each other:
 * each nullable number and the nested image get an int flag (1 present, 0 absent) before the
 * value, strings are written directly, and the creator reads the same sequence back in constructor
 * order. Adding or reordering a field on one side only shifts every later read.
 */
package com.ss.android.buzz.im

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 来自IM的帖子数据
 */
data class IMPostModel(
    /**
     * 表示帖子类型
     */
    @SerializedName("type")
    val type: Int? = null,

    /**
     * 表示帖子id
     */
    @SerializedName("group_id")
    val groupId: Long? = null,

    /**
     * 表示帖子item_id
     */
    @SerializedName("item_id")
    val itemId: Long? = null,

    /**
     * 表示帖子作者id
     */
    @SerializedName("media_id")
    val mediaId: Long? = null,

    /**
     * 表示帖子的标签
     */
    @SerializedName("article_class")
    val articleClass: String? = null,

    /**
     * 表示帖子的文本
     */
    @SerializedName("text")
    var text: String? = null,

    /**
     * 表示帖子的图片
     */
    @SerializedName("image")
    var image: IMImageModel? = null,

    /**
     * 帖子的图片数量
     */
    @SerializedName("image_count")
    var imageCount: Int? = null,

    /**
     * 表示帖子跳转的地址
     */
    @SerializedName("click_link")
    var clickLink: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here is the parcel layout; a post with only groupId = 5 and text = "hi" writes
     * 0, 1, 5, 0, 0, null, "hi", 0, 0, null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // apply returns its non-null receiver, so the elvis branch runs only when type is null.
        type?.apply {
            dest.writeInt(1)
            dest.writeInt(this)
        } ?: dest.writeInt(0)

        groupId?.apply {
            dest.writeInt(1)
            dest.writeLong(this)
        } ?: dest.writeInt(0)

        itemId?.apply {
            dest.writeInt(1)
            dest.writeLong(this)
        } ?: dest.writeInt(0)

        mediaId?.apply {
            dest.writeInt(1)
            dest.writeLong(this)
        } ?: dest.writeInt(0)

        dest.writeString(articleClass)

        dest.writeString(text)

        // After the 1 flag come the image's own fields, which the creator reads back through
        // IMImageModel.CREATOR.
        image?.apply {
            dest.writeInt(1)
            image?.writeToParcel(dest, 0)
        } ?: dest.writeInt(0)

        imageCount?.apply {
            dest.writeInt(1)
            dest.writeInt(this)
        } ?: dest.writeInt(0)

        dest.writeString(clickLink)
    }

    class IMPostModelCreator : Parcelable.Creator<IMPostModel> {
        override fun createFromParcel(source: Parcel): IMPostModel {
            // Each flag read decides whether the next value is consumed, so these positional
            // arguments must stay in the writing order.
            return IMPostModel(
                if (source.readInt() != 0) source.readInt() else null,
                if (source.readInt() != 0) source.readLong() else null,
                if (source.readInt() != 0) source.readLong() else null,
                if (source.readInt() != 0) source.readLong() else null,
                source.readString(),
                source.readString(),
                if (source.readInt() != 0) IMImageModel.CREATOR.createFromParcel(source) else null,
                if (source.readInt() != 0) source.readInt() else null,
                source.readString()
            )
        }

        override fun newArray(size: Int): Array<IMPostModel?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by that name when
         * unparcelling.
         */
        @JvmField
        val CREATOR = IMPostModelCreator()
    }
}
