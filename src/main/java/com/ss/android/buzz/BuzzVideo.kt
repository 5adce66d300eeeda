/*
 * Describes a video as Gson reads it from JSON, with nested types for its playable address lists
 * and for preload sizes keyed by numeric names. Only PreloadSize writes itself to a Parcel;
 * BuzzVideo and UrlInfo are not Parcelable. Identity differs across the types: BuzzVideo equality
 * and hash rest on id alone, while UrlInfo and PreloadSize compare every stored field.
 * getUniqueKey joins type, site and id into one string, and getTypeCode maps a type name to a
 * fixed integer code.
 */
package com.ss.android.buzz

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor. This
 * lets Gson build the object with the initial values below left in place for keys absent from the
 * JSON.
 */
class BuzzVideo(
    @SerializedName("id") val id: String = ""
) {
    @SerializedName("site")
    var site: String = ""

    @SerializedName("cdn_url")
    var cdnUrl: String = ""

    @SerializedName("description")
    var description: String = ""

    @SerializedName("title")
    var title: String = ""

    @SerializedName("type")
    var type: String = ""

    @SerializedName("video_status")
    var videoStatus: Int? = 1

    @SerializedName("list_play")
    var listPlay: Boolean = false

    @SerializedName("landscape_enabled")
    var landscapeEnabled: Boolean = false

    @SerializedName("immersive")
    var immersive: Int? = 0

    @SerializedName("play_times")
    var playTimes: Int = 1

    @SerializedName("video_immersive_direct")
    var videoImmersiveDirect: String? = "horizontal"

    @SerializedName("video_share_download_url")
    var videoShareDownloadUrl: String? = null


    /** 视频相关信息 */
    @SerializedName("width")
    var width: Int = 0

    @SerializedName("height")
    var height: Int = 0

    @SerializedName("duration")
    var duration: Int = 0

    @SerializedName("url_list")
    var urlList: MutableList<UrlInfo>? = null

    @SerializedName("recommend_codec_type")
    var recommendVideoQuality: String? = null

    @SerializedName("recommend_url")
    var recommendVideoUrl: String? = null


    /**
     * Joins type, site and id with underscores, e.g. type "native", site "a" and id "7" give
     * "native_a_7". Unlike equals, it tells apart videos that share an id but differ in type or
     * site.
     */
    fun getUniqueKey() = type + "_" + site + "_" + id

    /**
     * Gson skips transient fields in both directions, so this index never comes from JSON and
     * starts at 0 on each parsed object.
     */
    @Transient
    var sessionIndex: Int = 0


    /**
     * Maps its argument, not the type property. An empty string gives 0, each listed name gives
     * its number (e.g. "gif" gives 4), and any other name, including a case variant such as "GIF",
     * also gives 0.
     */
    fun getTypeCode(type: String) =
        if (TextUtils.isEmpty(type)) 0
        else when (type) {
            "youtube" -> 1
            "youtube_leech" -> 2
            "facebook" -> 3
            "gif" -> 4
            "native" -> 5
            "youtube_ps" -> 6
            "native_encrypt" -> 7
            "gif_encrypt" -> 8
            "leech" -> 9
            "dailymotion" -> 10
            else -> 0

        }

    companion object {}

    /**
     * Equality rests on id alone, matching hashCode, so two videos with the same id but different
     * urls or type count as one in a set or as a map key.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is BuzzVideo) return id == other.id
        return false
    }

    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "BuzzVideo(id=$id)"
    }

    // Only urls and text are taken from the arguments; the other fields keep their defaults.
    class UrlInfo(
        bitRate: Int = 0,

        @SerializedName("urls")
        val urls: List<String>?,

        preloadSize: PreloadSize? = null,

        videoSize: Long = 0L,

        @SerializedName("text")
        val text: String = "",

        codecType: String? = null,

        urlExpireTime: Long = 0L
    ) {
        /**
         * Gson writes the JSON values into these fields by reflection, and equals, hashCode and
         * toString read them.
         */
        @SerializedName("bit_rate")
        val bitRate: Int = 0

        @SerializedName("preload_size")
        val preloadSize: PreloadSize? = null

        @SerializedName("size")
        val videoSize: Long = 0L

        @SerializedName("codec_type")
        var codecType: String? = null

        @SerializedName("url_expire")
        var urlExpireTime: Long = 0L

        /**
         * Compares all seven stored fields. urls compares lists element by element and preloadSize
         * uses PreloadSize.equals, so separately parsed entries with the same data are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other is UrlInfo) {
                return bitRate == other.bitRate
                    && urls == other.urls
                    && preloadSize == other.preloadSize
                    && videoSize == other.videoSize
                    && text == other.text
                    && codecType == other.codecType
                    && urlExpireTime == other.urlExpireTime
            }
            return false
        }

        /**
         * Folds the same seven fields with the multiplier 31, counting null as 0, so equal entries
         * share a hash; e.g. bitRate 2 and null urls give 62 before preloadSize is added.
         */
        override fun hashCode(): Int {
            var result = bitRate
            result = 31 * result + (urls?.hashCode() ?: 0)
            result = 31 * result + (preloadSize?.hashCode() ?: 0)
            result = 31 * result + videoSize.hashCode()
            result = 31 * result + text.hashCode()
            result = 31 * result + (codecType?.hashCode() ?: 0)
            result = 31 * result + urlExpireTime.hashCode()
            return result
        }

        override fun toString(): String {
            return "UrlInfo(bitRate=$bitRate, urls=$urls, preloadSize=$preloadSize, videoSize=$videoSize, text=$text, codecType=$codecType, urlExpireTime=$urlExpireTime)"
        }


    }

    /**
     * Gson reads each size from its numeric key or from the alternate word key such as
     * one_thousand, and writes only the numeric key.
     */
    class PreloadSize(
        @SerializedName(value = "1000", alternate = ["one_thousand"])
        var oneThousand: Long? = 0L,

        @SerializedName(value = "2000", alternate = ["two_thousand"])
        var twoThousand: Long? = 0L,

        @SerializedName(value = "3000", alternate = ["three_thousand"])
        var threeThousand: Long? = 0L,

        @SerializedName(value = "4000", alternate = ["four_thousand"])
        var fourThousand: Long? = 0L,

        @SerializedName(value = "5000", alternate = ["five_thousand"])
        var fiveThousand: Long? = 0L,

        @SerializedName(value = "6000", alternate = ["six_thousand"])
        var sixThousand: Long? = 0L,

        @SerializedName(value = "7000", alternate = ["seven_thousand"])
        var sevenThousand: Long? = 0L,

        @SerializedName(value = "8000", alternate = ["eight_thousand"])
        var eightThousand: Long? = 0L,

        @SerializedName(value = "9000", alternate = ["nine_thousand"])
        var nineThousand: Long? = 0L,

        @SerializedName(value = "10000", alternate = ["ten_thousand"])
        var tenThousand: Long? = 0L
    ) : Parcelable {
        override fun describeContents() = 0

        /**
         * Compares the ten sizes with ==, so null and 0L differ. A Parcel round trip keeps nulls,
         * so it yields an equal object.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other is PreloadSize) {
                return oneThousand == other.oneThousand
                    && twoThousand == other.twoThousand
                    && threeThousand == other.threeThousand
                    && fourThousand == other.fourThousand
                    && fiveThousand == other.fiveThousand
                    && sixThousand == other.sixThousand
                    && sevenThousand == other.sevenThousand
                    && eightThousand == other.eightThousand
                    && nineThousand == other.nineThousand
                    && tenThousand == other.tenThousand
            }
            return false
        }

        /**
         * Applies the same 31-based fold over the ten sizes, with null counted as 0.
         */
        override fun hashCode(): Int {
            var result = oneThousand?.hashCode() ?: 0
            result = 31 * result + (twoThousand?.hashCode() ?: 0)
            result = 31 * result + (threeThousand?.hashCode() ?: 0)
            result = 31 * result + (fourThousand?.hashCode() ?: 0)
            result = 31 * result + (fiveThousand?.hashCode() ?: 0)
            result = 31 * result + (sixThousand?.hashCode() ?: 0)
            result = 31 * result + (sevenThousand?.hashCode() ?: 0)
            result = 31 * result + (eightThousand?.hashCode() ?: 0)
            result = 31 * result + (nineThousand?.hashCode() ?: 0)
            result = 31 * result + (tenThousand?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "PreloadSize(oneThousand=$oneThousand, twoThousand=$twoThousand, threeThousand=$threeThousand, fourThousand=$fourThousand, fiveThousand=$fiveThousand, sixThousand=$sixThousand, sevenThousand=$sevenThousand, eightThousand=$eightThousand, nineThousand=$nineThousand, tenThousand=$tenThousand)"
        }

        /**
         * For each size in field order, writes an int flag and then the value only when present: 1
         * and the long, or just 0 for null. For example, oneThousand null and twoThousand 5 begin
         * the parcel with 0, 1, 5. createFromParcel reads in this same order, so reordering one
         * side shifts every later field.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (oneThousand != null) {
                parcel.writeInt(1)
                parcel.writeLong(oneThousand!!)
            } else {
                parcel.writeInt(0)
            }
            if (twoThousand != null) {
                parcel.writeInt(1)
                parcel.writeLong(twoThousand!!)
            } else {
                parcel.writeInt(0)
            }
            if (threeThousand != null) {
                parcel.writeInt(1)
                parcel.writeLong(threeThousand!!)
            } else {
                parcel.writeInt(0)
            }
            if (fourThousand != null) {
                parcel.writeInt(1)
                parcel.writeLong(fourThousand!!)
            } else {
                parcel.writeInt(0)
            }
            if (fiveThousand != null) {
                parcel.writeInt(1)
                parcel.writeLong(fiveThousand!!)
            } else {
                parcel.writeInt(0)
            }
            if (sixThousand != null) {
                parcel.writeInt(1)
                parcel.writeLong(sixThousand!!)
            } else {
                parcel.writeInt(0)
            }
            if (sevenThousand != null) {
                parcel.writeInt(1)
                parcel.writeLong(sevenThousand!!)
            } else {
                parcel.writeInt(0)
            }
            // writeInt returns Unit and also then runs the value write, so the flag still precedes
            // the long, as in the blocks above.
            if (eightThousand != null) parcel.writeInt(1)
                .also { parcel.writeLong(eightThousand!!) } else parcel.writeInt(0)
            if (nineThousand != null) parcel.writeInt(1)
                .also { parcel.writeLong(nineThousand!!) } else parcel.writeInt(0)
            if (tenThousand != null) parcel.writeInt(1)
                .also { parcel.writeLong(tenThousand!!) } else parcel.writeInt(0)
        }

        /**
         * Named CREATOR so Android finds it as the static CREATOR field a Parcelable class needs.
         */
        companion object CREATOR : Parcelable.Creator<PreloadSize> {
            /**
             * Kotlin evaluates the ten arguments left to right, so each flag is read just before
             * its value. A nonzero flag reads the next long; a zero flag leaves that size null.
             */
            override fun createFromParcel(`in`: Parcel) = PreloadSize(
                if (`in`.readInt() != 0) `in`.readLong() else null,
                if (`in`.readInt() != 0) `in`.readLong() else null,
                if (`in`.readInt() != 0) `in`.readLong() else null,
                if (`in`.readInt() != 0) `in`.readLong() else null,
                if (`in`.readInt() != 0) `in`.readLong() else null,
                if (`in`.readInt() != 0) `in`.readLong() else null,
                if (`in`.readInt() != 0) `in`.readLong() else null,
                if (`in`.readInt() != 0) `in`.readLong() else null,
                if (`in`.readInt() != 0) `in`.readLong() else null,
                if (`in`.readInt() != 0) `in`.readLong() else null
            )

            override fun newArray(size: Int) = arrayOfNulls<PreloadSize?>(size)
        }

    }
}
