/*
 * Holds the fields of a video post to be published and carries them between Android components as
 * a Parcelable. The secondary constructor reads the fields in exactly the order writeToParcel
 * writes them, and CREATOR routes unparcelling through that constructor. Equality and hashing are
 * written by hand so that the topic id array is compared by content and both methods cover the
 * same subset of fields.
 */
package com.ss.android.article.ugc.upload.publishinfo

import android.os.Parcel
import android.os.Parcelable
import com.ss.android.article.ugc.bean.TitleRichContent
import com.ss.android.article.ugc.bean.UgcVEEffect
import com.ss.android.buzz.BuzzGroupPermission

data class UgcVideoPublishInfo(
		val title: String,
		val richSpans: List<TitleRichContent>,
		val topicIds: LongArray,
        val permissions: BuzzGroupPermission?,
		val poiInfo: PoiInfo?,
		val gpsInfo: GpsInfo?,
		var keyFrameUri: String?,
		val veEffects: List<UgcVEEffect>?,
		val isShot: Boolean?,
		val metaJsonString: String?,
		val normalParams: UgcPostNormalParams,
		val mExtJSON: String?
) : Parcelable, UgcPublishInfo {

	/**
	 * Each read must match the write order field for field. Title, rich spans, topic ids and
	 * normalParams are asserted with !!, so a parcel holding null for any of them throws instead
	 * of building an object.
	 */
	constructor(parcel: Parcel) : this(
			parcel.readString()!!,
			parcel.createTypedArrayList(TitleRichContent.CREATOR)!!,
			parcel.createLongArray()!!,
            parcel.readParcelable(BuzzGroupPermission::class.java.classLoader),
			parcel.readParcelable(PoiInfo::class.java.classLoader),
			parcel.readParcelable(GpsInfo::class.java.classLoader),
			parcel.readString(),
			parcel.createTypedArrayList(UgcVEEffect.CREATOR),
			parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
			parcel.readString(),
			parcel.readParcelable(UgcPostNormalParams::class.java.classLoader)!!,
            parcel.readString()
	) {
	}

	override fun writeToParcel(dest: Parcel, flag: Int) {
		with(dest) {
			writeString(title)
			writeTypedList(richSpans)
			writeLongArray(topicIds)
            writeParcelable(permissions, flag)
			writeParcelable(poiInfo, flag)
			writeParcelable(gpsInfo, flag)
			writeString(keyFrameUri)
			writeTypedList(veEffects)
			// writeValue stores a type tag with the value, so a null isShot survives the round
			// trip and readValue gives back null.
			writeValue(isShot)
			writeString(metaJsonString)
			writeParcelable(normalParams, flag)
            writeString(mExtJSON)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	// poiInfo, gpsInfo and normalParams are left out of equality.
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is UgcVideoPublishInfo) return false
		if (title != other.title) return false
		if (richSpans != other.richSpans) return false
		// LongArray equality is by identity, so contentEquals compares the ids element by element,
		// and hashCode uses contentHashCode to match.
		if (!topicIds.contentEquals(other.topicIds)) return false
		if (permissions != other.permissions) return false
		if (keyFrameUri != other.keyFrameUri) return false
		if (veEffects != other.veEffects) return false
		if (isShot != other.isShot) return false
		if (metaJsonString != other.metaJsonString) return false
		return mExtJSON == other.mExtJSON
	}

	// poiInfo, gpsInfo and normalParams are left out of the hash.
	override fun hashCode(): Int {
		// Folds the same fields that equals checks with the multiply-by-31 scheme, with nulls
		// adding 0, so two objects that equals accepts get the same hash.
		var result = title.hashCode()
		result = 31 * result + richSpans.hashCode()
		result = 31 * result + topicIds.contentHashCode()
		result = 31 * result + (permissions?.hashCode() ?: 0)
		result = 31 * result + (keyFrameUri?.hashCode() ?: 0)
		result = 31 * result + (veEffects?.hashCode() ?: 0)
		result = 31 * result + (isShot?.hashCode() ?: 0)
		result = 31 * result + (metaJsonString?.hashCode() ?: 0)
		result = 31 * result + (mExtJSON?.hashCode() ?: 0)
		return result
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<UgcVideoPublishInfo> = object : Parcelable.Creator<UgcVideoPublishInfo> {
			override fun createFromParcel(parcel: Parcel): UgcVideoPublishInfo {
				return UgcVideoPublishInfo(parcel)
			}

			override fun newArray(size: Int): Array<UgcVideoPublishInfo?> {
				return arrayOfNulls(size)
			}
		}
	}
}
