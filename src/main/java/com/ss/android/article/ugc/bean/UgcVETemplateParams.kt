/*
 * Holds the parameters for a template-based post and moves them between Android components as a
 * Parcelable. writeToParcel flattens the ten constructor properties in a fixed sequence that
 * CREATOR.createFromParcel reads back in the same order. Presence flags guard the nullable topics,
 * state id and send channel, and enums travel by name. Compared with the recording parameters,
 * this layout has no useVeTakePhoto or clickBy, so sendChannel comes right after challenge.
 */
package com.ss.android.article.ugc.bean

import android.os.Parcel
import android.os.Parcelable
import com.ss.android.application.ugc.UploadDoneEvent
import com.ss.android.article.ugc.UgcType
import com.ss.android.buzz.BuzzChallenge
import com.ss.android.buzz.BuzzTopic

/**
 * The var fields can be changed after construction, and because equals and hashCode depend on
 * them, an instance should not be mutated while it sits in a hash set or map.
 */
class UgcVETemplateParams(
    override val traceId: String,
    override val ugcType: UgcType,
    override val topics: List<BuzzTopic>?,
    override val eventExtras: UgcEventExtras,
    var veStateId: Long?,
    var veStateJson: String?,
    var fromCamera: Boolean,
    var veEffects: List<UgcVEEffect>,
    val challenge: BuzzChallenge?,
    override val sendChannel: UploadDoneEvent.UploadDoneSendChannel?
) : Parcelable,IUgcProcedureParams,IUgcVEParams{

    /** A template post is never a fans-only post. */
    override val useFans: Int get() = 0

    /**
     * Checks identity first and then every constructor property one by one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UgcVETemplateParams) return false

        if (traceId != other.traceId) return false
        if (ugcType != other.ugcType) return false
        if (topics != other.topics) return false
        if (eventExtras != other.eventExtras) return false
        if (veStateId != other.veStateId) return false
        if (veStateJson != other.veStateJson) return false
        if (fromCamera != other.fromCamera) return false
        if (veEffects != other.veEffects) return false
        if (challenge != other.challenge) return false
        if (sendChannel != other.sendChannel) return false

        return true
    }

    /**
     * Each step multiplies by 31 and adds the next field's hash, with null counting as 0 and
     * booleans as 1 or 0, and the fields are taken in equals order.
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
        result = 31 * result + (sendChannel?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UgcVETemplateParams(traceId=$traceId, ugcType=$ugcType, topics=$topics, eventExtras=$eventExtras, veStateId=$veStateId, veStateJson=$veStateJson, fromCamera=$fromCamera, veEffects=$veEffects, challenge=$challenge, sendChannel=$sendChannel)"
    }


    override fun describeContents(): Int {
        return 0
    }

    /**
     * The sequence written here must match createFromParcel field for field; a mismatch would
     * shift every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(traceId)
        parcel.writeString(ugcType.name)

        // For example, null writes 0; three topics write 1, 3 and then three parcelables.
        if (topics != null) {
            parcel.writeInt(1)
            parcel.writeInt(topics.size)
            topics.forEach { parcel.writeParcelable(it, flags) }
        } else {
            parcel.writeInt(0)
        }

        // Flattened without a type header, so reading goes straight through
        // UgcEventExtras.CREATOR.
        eventExtras.writeToParcel(parcel, 0)

        if (veStateId != null) {
            parcel.writeInt(1)
            // !! is required because veStateId is mutable and cannot be smart-cast.
            parcel.writeLong(veStateId!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(veStateJson)
        parcel.writeInt(if (fromCamera) 1 else 0)

        // No null flag here: the size is always written, and 0 stands for an empty list.
        parcel.writeInt(veEffects.size)
        veEffects.forEach {
            parcel.writeParcelable(it, flags)
        }

        // A null challenge is handled by writeParcelable itself.
        parcel.writeParcelable(challenge, flags)
        if (sendChannel != null) {
            parcel.writeInt(1)
            parcel.writeString(sendChannel.name)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<UgcVETemplateParams> {
        override fun createFromParcel(parcel: Parcel): UgcVETemplateParams {
            val traceId = parcel.readString()!!
            // Fails with IllegalArgumentException if the stored name has no matching UgcType.
            val ugcType = UgcType.valueOf(parcel.readString()!!)
            val topics = if (0 != parcel.readInt()) {
                val size = parcel.readInt()
                ArrayList<BuzzTopic>(size).apply {
                    repeat(size) {
                        add(parcel.readParcelable<BuzzTopic>(UgcVETemplateParams::class.java.classLoader)!!)
                    }
                }
            } else {
                null
            }
            // Must sit between topics and the state id, matching the write position.
            val materialExtras = UgcEventExtras.CREATOR.createFromParcel(parcel)!!
            val veStateId = if (0 != parcel.readInt()) {
                parcel.readLong()
            } else {
                null
            }
            val veStateJson = parcel.readString()
            val fromCamera = 0 != parcel.readInt()
            // Always gives a list, empty when the count read is 0.
            val veEffects = parcel.readInt().let { size ->
                ArrayList<UgcVEEffect>(size).apply {
                    repeat(size) {
                        add(parcel.readParcelable<UgcVEEffect>(UgcVETemplateParams::class.java.classLoader)!!)
                    }
                }
            }

            val challenge = parcel.readParcelable<BuzzChallenge>(UgcVETemplateParams::class.java.classLoader)

            // Kotlin evaluates arguments left to right, so the sendChannel flag and name read in
            // the last argument are taken after challenge, in wire order.
            return UgcVETemplateParams(
                traceId,
                ugcType,
                topics,
                materialExtras,
                veStateId,
                veStateJson,
                fromCamera,
                veEffects,
                challenge,
                if (0 != parcel.readInt()) UploadDoneEvent.UploadDoneSendChannel.valueOf(
                    parcel.readString()!!
                ) else null
            )
        }

        override fun newArray(size: Int): Array<UgcVETemplateParams?> {
            return arrayOfNulls(size)
        }
    }


}
