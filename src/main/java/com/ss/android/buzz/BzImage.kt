/*
 * Holds one image as Gson reads it from JSON, such as url_list and thumb_url_list, and turns it
 * into flat URL lists and cache keys for loading. The getters fill the @Transient fields lazily:
 * the string lists come from collectUrls, and the ImageCacheKey getters build on those lists plus
 * uri or thumbUri and secretKey, so each result is computed once and then reused. Transient fields
 * are skipped by Gson and are not written to the Parcel, so after a round trip they come back null
 * or false. BzImageCreator reads the fields back in exactly the order writeToParcel writes them.
 */
package com.ss.android.buzz

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.common.utility.UIUtils
import com.google.gson.annotations.SerializedName
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.imageloader.base.model.ImageCacheKey
import com.ss.android.utils.parseJsonObject
import org.json.JSONObject

/**
 * Only the primary-constructor properties take part in the generated equals, hashCode and copy;
 * the vars declared in the body do not.
 */
data class BzImage(
    @SerializedName("url_list") val urlList: List<UrlListItem>? = null,
    @SerializedName("thumb_url_list") val thumbUrlList: List<UrlListItem>? = null,
    @SerializedName("width")
    val width: Int = 0,
    @SerializedName("height") val height: Int = 0,
    @SerializedName("uri") var uri: String = "",
    @SerializedName("thumb_uri") val thumbUri: String = "",
    @SerializedName("local_uri") var localUri: String? = null,
    @SerializedName("mimetype") val mimeType: String? = "",
    @SerializedName("is_gif") val isGif: Boolean = false,
    @SerializedName("log_extra") val logExtra: String = "",
    @SerializedName("origin_uri") var originalUri: String? = null
) : Parcelable {
  /**
   * Passed into both ImageCacheKey values, so it must be set before the first key getter runs,
   * because the keys are cached after that.
   */
  @Transient
  var secretKey: String? = null

  /**
   * Only getUrlImageUrlList reads this, and only while urlImageUrlList is still null, so assigning
   * it after the key is built has no effect.
   */
  @Transient
  var urlListForUpdate: List<String>? = null

  /**
   * Cache for getJsonLogExtra; if parsing yields null, the field stays null and the next call
   * parses logExtra again.
   */
  @JvmField
  @Transient
  var jsonLogExtra: JSONObject? = null

  @JvmField
  @Transient
  var urlStringList: List<String>? = null

  @JvmField
  @Transient
  var thumbUrlStringList: List<String>? = null

  /**
   * 为 true 且 urlListForUpdate 非空时，使用 urlListForUpdate 中的 url
   */
  @Transient
  var qualityUpdatable: Boolean = false

  @Transient
  var openThumbnail: Boolean = false

  @Transient
  var openTimeMonitor: Boolean = false

  @JvmField
  @Transient
  var urlImageUrlList: ImageCacheKey? = null

  @JvmField
  @Transient
  var thumbUrlImageUrlList: ImageCacheKey? = null

  fun getJsonLogExtra(): JSONObject? {
    if (jsonLogExtra == null) {
      jsonLogExtra = logExtra.parseJsonObject()
    }
    return jsonLogExtra
  }

  /**
   * Filled once from collectUrls, which returns a non-null list, so every later call returns the
   * same cached instance.
   */
  fun getUrlStringList(): List<String>? {
    if (urlStringList == null) {
      urlStringList = collectUrls(false)
    }
    return urlStringList
  }

  /**
   * Returns the first non-empty url in urlList, or null when the list is null or holds only null
   * or empty urls; unlike getUrlStringList, nothing is cached.
   */
  fun getFirstUrl(): String? {
    urlList?.forEach {
      if (!it.url.isNullOrEmpty()) {
        return it.url
      }
    }
    return null
  }

  /**
   * Checks only the mimeType string, exactly and case-sensitively, and ignores isGif.
   */
  fun isGifMimeType(): Boolean {
    return mimeType == "image/gif"
  }

  fun getThumbUrlStringList(): List<String>? {
    if (thumbUrlStringList == null) {
      thumbUrlStringList = collectUrls(true)
    }
    return thumbUrlStringList
  }

  /**
   * Prefers urlListForUpdate when qualityUpdatable is true and that list is non-empty; otherwise
   * it uses the urls from urlList, or an empty list. For example, qualityUpdatable true with an
   * empty urlListForUpdate still uses urlList.
   */
  fun getUrlImageUrlList(): ImageCacheKey? {
    if (urlImageUrlList == null) {
      val ulistForUpdate = urlListForUpdate

      urlImageUrlList = if (qualityUpdatable && ulistForUpdate != null && ulistForUpdate.isNotEmpty()) {
        ImageCacheKey(ulistForUpdate, uri, secretKey)
      } else {
        ImageCacheKey(getUrlStringList() ?: listOf(), uri, secretKey)
      }
    }
    return urlImageUrlList
  }

  fun getThumbUrlImageUrlList(): ImageCacheKey? {
    if (thumbUrlImageUrlList == null) {
      thumbUrlImageUrlList = ImageCacheKey(getThumbUrlStringList() ?: listOf(), thumbUri, secretKey)
    }
    return thumbUrlImageUrlList
  }

  /**
   * Sets uri and thumbUri to empty strings and leaves every other field at its default.
   */
  constructor(urlList: List<UrlListItem>?, thumbUrlList: List<UrlListItem>?, width: Int, height: Int)
    : this(
      urlList,
      thumbUrlList,
      width,
      height,
      "",
      ""
  )

  /**
   * Skips items whose url is null or empty, so urls a, empty, b give [a, b]; a null source list
   * gives an empty list, never null.
   */
  private fun collectUrls(isThumb: Boolean): MutableList<String> {
    val urls = mutableListOf<String>()
    if (!isThumb) {
      urlList?.forEach { if (!it.url.isNullOrEmpty()) urls.add(it.url) }
    } else {
      thumbUrlList?.forEach { if (!it.url.isNullOrEmpty()) urls.add(it.url) }
    }
    return urls
  }

    class BzImageCreator : Parcelable.Creator<BzImage> {
        override fun createFromParcel(parcel: Parcel): BzImage? {
            // A leading flag of 0 means the list was null; otherwise a count follows, then that
            // many parcelables, mirroring writeToParcel.
            val urlListNone = parcel.readInt()
            val urlList: MutableList<UrlListItem>?
            if (urlListNone != 0) {
                val urlListSize = parcel.readInt()
                urlList = ArrayList<UrlListItem>(urlListSize)
                val loader = BzImage::class.java.classLoader
                for (i in 0 until urlListSize) {
                    // A null entry is replaced by a default UrlListItem, so the list keeps its
                    // written size.
                    urlList.add(parcel.readParcelable(loader) ?: UrlListItem())
                }
            } else {
                urlList = null
            }

            val thumbUrlListNone = parcel.readInt()
            val thumbUrlList: MutableList<UrlListItem>?
            if (thumbUrlListNone != 0) {
                val thumbUrlListSize = parcel.readInt()
                thumbUrlList = ArrayList<UrlListItem>(thumbUrlListSize)
                val loader = BzImage::class.java.classLoader
                for (i in 0 until thumbUrlListSize) {
                    thumbUrlList.add(parcel.readParcelable(loader) ?: UrlListItem())
                }
            } else {
                thumbUrlList = null
            }

            val width = parcel.readInt()
            val height = parcel.readInt()
            // The empty-string fallbacks restore the non-null types of uri, thumbUri and logExtra,
            // while localUri, mimeType and originalUri may stay null.
            val uri = parcel.readString() ?: ""
            val thumbUri = parcel.readString() ?: ""
            val localUri = parcel.readString()
            val mimeType = parcel.readString()
            val isGif = parcel.readInt() != 0
            val logExtra = parcel.readString() ?: ""
            val originalUri = parcel.readString()
            return BzImage(
                    urlList,
                    thumbUrlList,
                    width,
                    height,
                    uri,
                    thumbUri,
                    localUri,
                    mimeType,
                    isGif,
                    logExtra,
                    originalUri)
        }

        override fun newArray(size: Int): Array<BzImage?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the read order in BzImageCreator, so adding or moving a field means
     * changing both together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        urlList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                parcel.writeParcelable(it, flags)
            }
        } ?: run {
            parcel.writeInt(0)
        }

        thumbUrlList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach {
                parcel.writeParcelable(it, flags)
            }
        } ?: run {
            parcel.writeInt(0)
        }

        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeString(uri)
        parcel.writeString(thumbUri)
        parcel.writeString(localUri)
        parcel.writeString(mimeType)
        parcel.writeInt(if (isGif) 1 else 0)
        parcel.writeString(logExtra)
        parcel.writeString(originalUri)
    }

  companion object {
    private const val DEFAULT_IMAGE_WIDTH = 720
    private const val DEFAULT_IMAGE_HEIGHT = 494
    @JvmField
    val CREATOR: Parcelable.Creator<BzImage> = BzImageCreator()

    /**
     * Wraps a single url, and wraps a thumbnail only when one is given, so a null thumbUrl leaves
     * thumbUrlList null.
     */
    fun fromUrl(url: String, thumbUrl: String?, width: Int, height: Int): BzImage {
      return BzImage(urlList = mutableListOf(UrlListItem(url)),
          thumbUrlList = thumbUrl?.let { mutableListOf<UrlListItem>(UrlListItem(it)) },
          width = width, height = height)
    }

    /**
     * Sets both uri and localUri to the local path; when width and height are not passed, they
     * default to the application's screen size.
     */
    fun fromLocalUrl(
        localUrl: String,
        isGif: Boolean,
        width: Int = UIUtils.getScreenWidth(FrameworkGlobals.application),
        height: Int = UIUtils.getScreenHeight(FrameworkGlobals.application)
    ): BzImage {
      return BzImage(width = width, height = height, uri = localUrl, localUri = localUrl, isGif = isGif)
    }
  }
}
