/*
 * Carries one alert as a plain data holder, filled by Gson through the snake_case keys and passed
 * between components as a Parcelable. It holds the alert's id, title and message, then an id,
 * label and action link for each of the cancel, positive and negative buttons, a style integer and
 * an optional extra string. writeToParcel and CREATOR have to agree on field order, because a
 * Parcel stores values by position and not by name.
 */
package com.ss.android.buzz.ug.gp.view

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class BuzzAlertInfo(
    // 弹窗ID
    @SerializedName("id")
    val id: String,
    // 弹窗标题
    @SerializedName("title")
    val title: String,
    // 弹窗描述文字
    @SerializedName("message")
    val message: String,
    // 退出按钮ID
    @SerializedName("cancel_id")
    val cancelId: String,
    // 退出按钮文案
    @SerializedName("cancel_title")
    val cancelTitle: String,
    // 退出按钮的跳转链接
    @SerializedName("cancel_action")
    val cancelAction: String,
    // 主要按钮ID
    @SerializedName("positive_id")
    val rightBtId: String,
    // 主要按钮文案
    @SerializedName("positive_title")
    val rightBtText: String,
    // 主要按钮跳转链接
    @SerializedName("positive_action")
    val rightBtAction: String,
    // 次要按钮ID
    @SerializedName("negative_id")
    val leftBtId: String,
    // 次要按钮文案
    @SerializedName("negative_title")
    val leftBtText: String,
    // 次要按钮跳转链接
    @SerializedName("negative_action")
    val leftBtAction: String,
    @SerializedName("custom_style")
    val customStyle: Int,
    // EventV3事件里额外的数据
    @SerializedName("extra")
    var extra: String?
) : Parcelable {
    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order is fixed. It writes id, title and message, then the cancel, positive and negative
     * triples, each as id, label, action. After those come customStyle and extra. Any new field
     * has to go in at the same position here and in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(message)

        parcel.writeString(cancelId)
        parcel.writeString(cancelTitle)
        parcel.writeString(cancelAction)

        parcel.writeString(rightBtId)
        parcel.writeString(rightBtText)
        parcel.writeString(rightBtAction)

        parcel.writeString(leftBtId)
        parcel.writeString(leftBtText)
        parcel.writeString(leftBtAction)

        // The int sits between the twelve strings and extra, so moving it would shift every read
        // after it.
        parcel.writeInt(customStyle)
        // extra is the only nullable field, and writeString and readString carry a null across
        // unchanged.
        parcel.writeString(extra)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BuzzAlertInfo> = object : Parcelable.Creator<BuzzAlertInfo> {
            // The safe call covers only the first read, and the later reads rely on the smart cast
            // that follows it. Each of the twelve !! reads throws NullPointerException if the
            // parcel holds null at that position.
            override fun createFromParcel(source: Parcel?): BuzzAlertInfo {
                return BuzzAlertInfo(
                    source?.readString()!!,
                    source.readString()!!,
                    source.readString()!!,

                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,

                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,

                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,

                    source.readInt(),
                    source.readString()
                )
            }

            // Gives back an array of the requested size with every slot null, as the Creator
            // contract requires.
            override fun newArray(size: Int): Array<BuzzAlertInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
