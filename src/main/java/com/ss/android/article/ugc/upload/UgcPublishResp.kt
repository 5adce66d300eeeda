/*
 * Holds the server's reply to a publish request, filled from JSON by the serialized names, and
 * passes it between components as a Parcelable. writeToParcel and CREATOR.createFromParcel must
 * keep one layout: each nullable value is preceded by an int flag, 1 if present and 0 if null. The
 * image rule array also has its size before the entries, and each ImageTransRule writes its own
 * record. errorCode and detailInfo are @Transient, so Gson skips them, and neither is parceled,
 * yet detailInfo still counts in equals and hashCode.
 */
package com.ss.android.article.ugc.upload

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class UgcPublishResp(
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: Int? = -1,
    @SerializedName("group_id")
    val groupId: Long = 0L,
    @SerializedName("item_id")
    val itemId: Long = 0L,
    @SerializedName("vote_id")
    val voteId: Long = 0L,
    @SerializedName("x-tt-logid")
    var logId: String = "",
    @SerializedName("images")
    val imageTransRule: Array<ImageTransRule>? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<UgcPublishResp> {
        override fun createFromParcel(parcel: Parcel): UgcPublishResp {
            return UgcPublishResp(
                parcel.readString()!!,
                if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else null,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                /**
                 * logId后面紧跟着flag，值0或1，如果是1，接下去是array的size，否则表示[imageTransRule]为null
                 */
                if (parcel.readInt() != 0) {
                    // Array evaluates its init lambda once per index in order, so each rule reads
                    // its own fields in turn from the same parcel; ints 1, 2 followed by two rule
                    // records yield a two-element array.
                    Array(parcel.readInt()) { ImageTransRule.CREATOR.createFromParcel(parcel) }
                } else null
            )
        }

        override fun newArray(size: Int): Array<UgcPublishResp?> = arrayOfNulls(size)
    }

    /**
     * Not written by writeToParcel, so a parceled copy comes back with errorCode empty.
     */
    @Transient
    var errorCode = ""

    /**
     * Also lost in parceling, yet unlike errorCode it takes part in equals and hashCode.
     */
    @Transient
    var detailInfo: String? = null

    /**
     * A null status adds 0, and the array adds by its contents, so two responses that are equal
     * under contentEquals hash the same.
     */
    override fun hashCode(): Int {
        var result = message.hashCode()
        result = 31 * result + (status ?: 0)
        result = 31 * result + (groupId.hashCode())
        result = 31 * result + itemId.hashCode()
        result = 31 * result + voteId.hashCode()
        result = 31 * result + logId.hashCode()
        result = 31 * result + (imageTransRule?.contentHashCode() ?: 0)
        result = 31 * result + (detailInfo?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares the exact runtime class, and a null other also fails here, because
        // other?.javaClass is null.
        if (javaClass != other?.javaClass) {
            return false
        }

        other as UgcPublishResp

        if (message != other.message) return false

        if (status != other.status) return false

        if (groupId != other.groupId) return false

        if (itemId != other.itemId) return false

        if (voteId != other.voteId) return false

        if (logId != other.logId) return false

        // Two null arrays match, and one null against one non-null does not. Otherwise the arrays
        // match only with the same length and pairwise equal rules under ImageTransRule.equals.
        if (imageTransRule != null) {
            if (other.imageTransRule == null) return false
            if (!imageTransRule.contentEquals(other.imageTransRule)) {
                return false
            }
        } else if (other.imageTransRule != null) {
            return false
        }

        return detailInfo == other.detailInfo
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Prints the array's elements rather than its identity, and omits errorCode and detailInfo.
     */
    override fun toString(): String {
        return "UgcPublishResp(" +
                "message=$message, " +
                "status=$status, " +
                "groupId=$groupId, " +
                "itemId=$itemId, " +
                "voteId=$voteId, " +
                "logId=$logId, " +
                "imageTransRule=${imageTransRule?.contentToString()})"
    }

    /**
     * The order of writes here is the layout createFromParcel reads back, so adding or moving a
     * field means changing both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(message)
            if (status != null) {
                writeInt(1)
                writeInt(status)
            } else {
                writeInt(0)
            }
            writeLong(groupId)
            writeLong(itemId)
            writeLong(voteId)
            writeString(logId)
            if (imageTransRule != null) {
                writeInt(1)
                writeInt(imageTransRule.size)
                // Each rule's record follows the size directly, with flags passed as 0.
                imageTransRule.forEach { it.writeToParcel(this, 0) }
            } else {
                writeInt(0)
            }
        }
    }

    /**
     * Describes one entry of the images JSON array; all three fields may be null, and parceling
     * keeps each null.
     */
    class ImageTransRule(
        @SerializedName("pre_upload_uri")
        val preUploadUri: String? = null,
        @SerializedName("result_uri")
        val resultUri: String? = null,
        @SerializedName("status")
        val status: Int? = null
    ) : Parcelable {
        companion object CREATOR : Parcelable.Creator<ImageTransRule> {
            override fun createFromParcel(parcel: Parcel): ImageTransRule {
                return ImageTransRule(
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) {
                        parcel.readInt()
                    } else null
                )
            }

            override fun newArray(size: Int): Array<ImageTransRule?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun equals(other: Any?): Boolean {
            return when {
                this === other -> true
                other is ImageTransRule -> {
                    preUploadUri == other.preUploadUri &&
                            resultUri == other.resultUri &&
                            status == other.status
                }
                else -> false
            }
        }

        override fun hashCode(): Int {
            var result = preUploadUri?.hashCode() ?: 0
            result = 31 * result + (resultUri?.hashCode() ?: 0)
            result = 31 * result + (status?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ImageTransRule(preUploadUri=$preUploadUri, resultUri=$resultUri, status=$status)"
        }

        /**
         * writeInt(1) runs while the outer argument is being computed. A present status therefore
         * writes ints 1 and then the status, and a null status writes a single 0, which is what
         * createFromParcel reads.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.run {
                writeString(preUploadUri)
                writeString(resultUri)
                writeInt(
                    if (status != null) {
                        writeInt(1)
                        status
                    } else {
                        0
                    }
                )
            }
        }
    }
}
