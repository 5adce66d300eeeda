/*
 * Lists the publishing flows, each tied to a publishType string and an optional postBy tag that
 * defaults to empty. The predicates below test that string and not the entry, so entries sharing a
 * string always answer alike: REPOST and REPOST_WITH_COMMENT share "repost", VIDEO_GALLERY and
 * HELO_LOCAL_MEDIA_CHOOSER_VIDEO share "album". Parcelling writes the constant name and reads it
 * back through valueOf.
 */
package com.ss.android.article.ugc

import android.os.Parcel
import android.os.Parcelable

enum class UgcType(val publishType: String, val postBy: String = "") : Parcelable {
  VIDEO_CAMERA("camera", "record"), // 视频录制
  VIDEO_GALLERY("album", "upload"), // 视频上传
  VIDEO_LINK("link"), // 视频链接
  WORD_WITH_PIC("word"), // 普通图文帖子编辑状态
  REPOST("repost"), // 转发
  REPOST_WITH_COMMENT("repost"), // 带评论的转发
  LOCAL_MEDIA_CHOOSER_PIC("gallery"),
  LOCAL_MEDIA_CHOOSER_VIDEO("video"),
  HELO_LOCAL_MEDIA_CHOOSER_VIDEO("album"),
  HELO_MEDIA_CHOOSER("gallery"), // Helo的图集上传
  HELO_POLL("vote"), // Helo的投票
  VE_PICTURE_SHOOT("photo_vf"), // VE拍照页面
  VE_VIDEO_SHOOT("video_vf"), // VE拍摄页面
  ARTICLE_EDIT("edit"),
  VE_TEMPLATE_VIDEO("template"),
  NEARBY_POST_POETRY("nearby");


  fun isTemplateType(): Boolean {
    return publishType == "template"
  }

  fun hasEditPage(): Boolean {
    // HELO_POLL ("vote") and both repost entries give false; every other entry gives true.
    return publishType !in listOf("repost", "word", "vote")
  }

  fun isImageType(): Boolean {
    return publishType in listOf("gallery", "photo_vf","nearby") //是否是图集上传
  }

  fun isOldUgcFormMediaChoose(): Boolean {
    return publishType in listOf("gallery", "album") //是否是旧版信息流发布
  }

  fun enablePreviewDelete(): Boolean {
    return publishType !in listOf("album", "camera", "template", "video_vf")
  }

  fun isVideoType(): Boolean {
    return publishType in listOf("camera", "album", "video","video_vf")
  }

  companion object {

    @JvmField
    val CREATOR = object : Parcelable.Creator<UgcType> {
      override fun createFromParcel(parcel: Parcel): UgcType {
        // A null string fails on !!, and an unknown name makes valueOf throw
        // IllegalArgumentException.
        return UgcType.valueOf(parcel.readString()!!)
      }

      override fun newArray(size: Int): Array<UgcType?> {
        return arrayOfNulls(size)
      }

    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // The name is written because publishType is shared by several entries and could not say which
    // one to restore.
    parcel.writeString(name)
  }
}
