/*
 * Carries the settings of a video edit step between Android components as a Parcelable, and also
 * exposes its cover fields through IUgcEditCoverParam. writeToParcel and CREATOR.createFromParcel
 * read and write the same fields in the same fixed order. Any field that is added or moved must
 * change in both, or every later read is shifted.
 */
package com.ss.android.article.ugc.bean.edit

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.ss.android.article.ugc.UgcType
import com.ss.android.article.ugc.bean.UgcEventExtras
import com.ss.android.article.ugc.bean.UgcVEEffect
import com.ss.android.buzz.BuzzMusic

data class UgcEditVideoParams(
    val traceId: String,
    val ugcType: UgcType, // ugc类型
    val eventExtras: UgcEventExtras,
    //音乐
    val buzzMusic: BuzzMusic?,
    //ve参数
    val veEffects: List<UgcVEEffect>,
    //自定义参数
    override val passThroughBundle: Bundle?,
    // 封面
    override val videoCoverTime: Long,
    override val coverPath: String?,
    override val coverSetByUser: Int,
    val videoPath: String,
    val audioPath: String?,
    val veStateId: Long?
) : Parcelable, IUgcEditCoverParam, IUgcEditParams {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UgcEditVideoParams> {
            override fun createFromParcel(parcel: Parcel): UgcEditVideoParams {
                val traceId = parcel.readString()
                // The type travels as its enum name, so a name this build does not know, or a null
                // string hitting !!, throws here.
                val ugcType = UgcType.valueOf(parcel.readString()!!)
                // Read through UgcEventExtras.CREATOR directly, since writeToParcel calls
                // eventExtras.writeToParcel without the class header that readParcelable would
                // expect.
                val eventParams = UgcEventExtras.CREATOR.createFromParcel(parcel)
                val music = parcel.readParcelable<BuzzMusic>(UgcEditVideoParams::class.java.classLoader)
                // The effect count comes before the effects, so two effects are read as the int 2
                // followed by two parcelables.
                val veEffectsSize = parcel.readInt()
                val veEffects = ArrayList<UgcVEEffect>(veEffectsSize)
                repeat(veEffectsSize) {
                    veEffects.add(parcel.readParcelable(UgcEditVideoParams::class.java.classLoader))
                }
                val passThroughBundle = parcel.readBundle()
                val videoCoverTime = parcel.readLong()
                val coverPath = parcel.readString()
                val coverSetByUser = parcel.readInt()
                val videoPath = parcel.readString()
                val audioPath = parcel.readString()
                // A leading int marks presence: veStateId 7 is written as 1 then 7 and read back
                // as 7, while null is written as a lone 0.
                val veStateId = if (parcel.readInt() == 0) null else (parcel.readLong())
                return UgcEditVideoParams(
                    traceId, ugcType, eventParams, music, veEffects, passThroughBundle, videoCoverTime, coverPath,
                    coverSetByUser,videoPath, audioPath, veStateId
                )
            }

            override fun newArray(size: Int): Array<UgcEditVideoParams?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(traceId)
        parcel.writeString(ugcType.name)
        eventExtras.writeToParcel(parcel, 0)
        // writeParcelable records the class name before the content, which lets createFromParcel
        // rebuild BuzzMusic and each effect with this class's loader.
        parcel.writeParcelable(buzzMusic, flags)
        parcel.writeInt(veEffects.size)
        veEffects.forEach {
            parcel.writeParcelable(it, flags)
        }
        parcel.writeBundle(passThroughBundle)
        parcel.writeLong(videoCoverTime)
        parcel.writeString(coverPath)
        parcel.writeInt(coverSetByUser)
        parcel.writeString(videoPath)
        parcel.writeString(audioPath)
        if (veStateId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(veStateId)
        }
    }
}
