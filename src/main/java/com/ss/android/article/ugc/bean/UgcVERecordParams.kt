/*
 * Holds the parameters for a recording-based post and carries them across Android components as a
 * Parcelable. The fields are flattened by writeToParcel and rebuilt by CREATOR.createFromParcel,
 * which must read them in exactly the order they were written. Nullable fields use a 1/0 presence
 * int ahead of their value, enums travel as their constant names, and lists travel as a count
 * followed by their elements. The equals, hashCode and toString methods are written out by hand
 * over the twelve constructor properties.
 */
package com.ss.android.article.ugc.bean

import android.os.Parcel
import android.os.Parcelable
import com.ss.android.application.ugc.UploadDoneEvent
import com.ss.android.article.ugc.UgcType
import com.ss.android.buzz.BuzzChallenge
import com.ss.android.buzz.BuzzTopic

/**
 * veStateId, veStateJson, fromCamera, veEffects and clickBy are var, and both equals and hashCode
 * read them, so changing one alters the hash of an instance already stored in a hash-based
 * collection.
 */
class UgcVERecordParams(
    override val traceId: String,
    override val ugcType: UgcType,
    override val topics: List<BuzzTopic>?,

    override val eventExtras: UgcEventExtras,

    var veStateId: Long?,
    var veStateJson: String?,
    var fromCamera: Boolean,
    var veEffects: List<UgcVEEffect>,
    val challenge: BuzzChallenge?,
    val useVeTakePhoto: Boolean,
    var clickBy: String?,
    override val sendChannel: UploadDoneEvent.UploadDoneSendChannel?
) : Parcelable,IUgcProcedureParams,IUgcVEParams{

    /** A recording is never a fans-only post. */
    override val useFans: Int get() = 0

    /**
     * Compares all twelve constructor properties; useFans is left out because it is always 0.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UgcVERecordParams) return false

        if (traceId != other.traceId) return false
        if (ugcType != other.ugcType) return false
        if (topics != other.topics) return false
        if (eventExtras != other.eventExtras) return false
        if (veStateId != other.veStateId) return false
        if (veStateJson != other.veStateJson) return false
        if (fromCamera != other.fromCamera) return false
        if (veEffects != other.veEffects) return false
        if (challenge != other.challenge) return false
        if (useVeTakePhoto != other.useVeTakePhoto) return false
        if (clickBy != other.clickBy) return false
        if (sendChannel != other.sendChannel) return false

        return true
    }

    /**
     * Combines fields with the multiplier 31 in the same order as equals, using 0 for a null field
     * and 1 or 0 for a boolean, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = traceId.hashCode()
        result = 31 * result + ugcType.hashCode()
        result = 31 * result + (topics?.hashCode() ?: 0)
        result = 31 * result + eventExtras.hashCode()
        result = 31 * result + (veStateId?.hashCode() ?: 0)
        result = 31 * result + (veStateJson?.hashCode() ?: 0)
        result = 31 * result + (if (fromCamera) 1 else 0)
        result = 31 * result + veEffects.hashCode()
        result = 31 * result + (challenge?.hashCode() ?: 0)
        result = 31 * result + (if (useVeTakePhoto) 1 else 0)
        result = 31 * result + (clickBy?.hashCode() ?: 0)
        result = 31 * result + (sendChannel?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UgcVERecordParams(traceId=$traceId, ugcType=$ugcType, topics=$topics, eventExtras=$eventExtras, veStateId=$veStateId, veStateJson=$veStateJson, fromCamera=$fromCamera, veEffects=$veEffects, challenge=$challenge, useVeTakePhoto=$useVeTakePhoto, clickBy=$clickBy, sendChannel=$sendChannel)"
    }


    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the wire format, and createFromParcel mirrors it step by step; any
     * field added, removed or reordered must change both methods together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(traceId)
        parcel.writeString(ugcType.name)

        // Null and empty are kept apart: a null list writes only 0, while an empty list writes 1
        // and then 0. With two topics the parcel gets 1, 2 and then the two parcelables.
        if (topics != null) {
            parcel.writeInt(1)
            parcel.writeInt(topics.size)
            topics.forEach { parcel.writeParcelable(it, flags) }
        } else {
            parcel.writeInt(0)
        }

        // Written inline without a class header, so the reader must call UgcEventExtras.CREATOR
        // directly rather than readParcelable.
        eventExtras.writeToParcel(parcel, 0)

        if (veStateId != null) {
            parcel.writeInt(1)
            // The !! is needed because veStateId is a var, which Kotlin will not smart-cast after
            // the null check.
            parcel.writeLong(veStateId!!)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(veStateJson)
        parcel.writeInt(if (fromCamera) 1 else 0)

        // veEffects is non-null, so no presence flag is written and the count comes first; an
        // empty list writes just 0.
        parcel.writeInt(veEffects.size)
        veEffects.forEach { parcel.writeParcelable(it, flags) }

        // writeParcelable accepts a null challenge, so no separate flag is needed here.
        parcel.writeParcelable(challenge, flags)
        parcel.writeInt(if (useVeTakePhoto) 1 else 0)
        parcel.writeString(clickBy)

        // Sends the enum by name so the reader can rebuild it with valueOf.
        if (sendChannel != null) {
            parcel.writeInt(1)
            parcel.writeString(sendChannel.name)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<UgcVERecordParams> {
        override fun createFromParcel(parcel: Parcel): UgcVERecordParams {
            val traceId = parcel.readString()!!
            // valueOf throws IllegalArgumentException when the name does not match a UgcType
            // constant.
            val ugcType = UgcType.valueOf(parcel.readString()!!)

            // A 0 flag yields null without reading a size. Any other value reads the count and
            // then that many non-null topics.
            val topics = if (0 != parcel.readInt()) {
                val size = parcel.readInt()
                ArrayList<BuzzTopic>(size).apply {
                    repeat(size) {
                        add(parcel.readParcelable<BuzzTopic>(UgcVERecordParams::class.java.classLoader)!!)
                    }
                }
            } else {
                null
            }

            // Reads the inline extras block at the same position where writeToParcel put it.
            val materialExtras = UgcEventExtras.CREATOR.createFromParcel(parcel)!!

            val veStateId = if (0 != parcel.readInt()) {
                parcel.readLong()
            } else {
                null
            }
            val veStateJson = parcel.readString()
            val fromCamera = 0 != parcel.readInt()
            // Reads the bare count and then each effect; a count of 0 gives an empty list, never
            // null.
            val veEffects = parcel.readInt().let { size ->
                ArrayList<UgcVEEffect>(size).apply {
                    repeat(size) {
                        add(parcel.readParcelable<UgcVEEffect>(UgcVERecordParams::class.java.classLoader)!!)
                    }
                }
            }
            val challenge = parcel.readParcelable<BuzzChallenge>(UgcVERecordParams::class.java.classLoader)

            val useVeTakePhoto = 0 != parcel.readInt()
            val clickBy = parcel.readString()
            // The flag is read first and the name only when the flag is non-zero, matching the
            // write side.
            val sendChannel = if (0 != parcel.readInt()) UploadDoneEvent.UploadDoneSendChannel.valueOf(
                parcel.readString()!!
            ) else null
            return UgcVERecordParams(
                traceId,
                ugcType,
                topics,
                materialExtras,
                veStateId,
                veStateJson,
                fromCamera,
                veEffects,
                challenge,
                useVeTakePhoto,
                clickBy,
                sendChannel
            )
        }

        override fun newArray(size: Int): Array<UgcVERecordParams?> {
            return arrayOfNulls(size)
        }

    }

}
