/*
 * Models one profile album entry, read through Gson field names, and turns it into two outputs: a
 * JSON object of impression fields and an AlbumMediaItem for the photo viewer. The impression
 * extras mirror the keys the card view writes into its event parameters.
 */
package com.ss.android.buzz.feed.card.albumfeed.model

import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.Author
import com.ss.android.buzz.BuzzVideo
import com.ss.android.buzz.BzImage
import com.ss.android.buzz.ImageDescription
import com.ss.android.buzz.feed.data.FeedItem
import com.ss.android.buzz.photoviewer.data.AlbumMediaItem
import com.ss.android.buzz.photoviewer.data.AlbumMediaType
import org.json.JSONObject
import java.util.Locale

class BuzzProfileAlbumItem(var albumId: String, @SerializedName(value = "group_id") var groupId: Long, @SerializedName(value = "item_id") var itemId: Long, @SerializedName(value = "impr_id") var imprId: String, @SerializedName(value = "article_class") var articleClass: String, @SerializedName(value = "image_list") var image: BzImage, @SerializedName(value = "large_image") var largeImage: BzImage?, @SerializedName(value = "gallery") var gallery: ImageDescription?, var logPb: String = "", val mediaId: Long?, val mediaName: String?, var author: Author?, @SerializedName(value = "video") var video: BuzzVideo?) : FeedItem(imprId) {
  override fun getImpressionExtras(): JSONObject {
    return JSONObject().apply {
      // Any exception from put stops filling early, and the object is returned with only the keys
      // added so far.
      try {
        put("group_id", groupId)
        put("item_id", itemId)
        put("item_id", itemId)
        put("is_repost_article_class", false)
        put("article_class", articleClass.toLowerCase(Locale.ENGLISH))
        put("root_article_class", articleClass.toLowerCase(Locale.ENGLISH))
        put("root_gid", groupId)
        put("repost_level", 0)
        // Skipped only when the impression id parses to 0
        if (imprId.toLongOrNull() != 0L) {
          // A non-numeric id such as "abc" parses to null, which differs from 0, so it is still
          // written.
          put("impr_id", imprId)
        }

        put("log_pb", logPb)

        put("media_id", mediaId ?: 0L)
        // org.json drops a key when put is given null, so a missing media name or author id leaves
        // its key out, while a missing media id is written as 0.
        put("media_name", mediaName)
        put("author_id", author?.authorId?.toString())
      } catch (e: Exception) {}
    }
  }

  fun toPhotoViewerItem(): AlbumMediaItem {
    val mediaType = when (articleClass.toLowerCase()) {
      "video", "live replay" -> {
        AlbumMediaType.VIDEO
      }
      else -> AlbumMediaType.IMAGE
    }
    // Video items prefer the large image as cover and fall back to the image list; other items
    // always use the image list.
    val coverImage = if (video != null) largeImage ?: image else image
    return AlbumMediaItem(albumId, groupId, itemId, mediaType, coverImage, gallery?.image ?: image, hotTime, video)
  }
}
