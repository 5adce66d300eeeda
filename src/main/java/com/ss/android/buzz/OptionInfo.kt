/*
 * Holds one selectable option as parsed by Gson, with its id, text, two images, a count and a
 * selected flag. It defines value equality over all six fields.
 */
package com.ss.android.buzz

import com.google.gson.annotations.SerializedName

class OptionInfo {


    @SerializedName("id")
    var optionId: Long = 0

    @SerializedName("text")
    var text: String? = null

    @SerializedName("list_image")
    var listImage: BzImage? = null

    @SerializedName("original_image")
    var originalImage: BzImage? = null

    @SerializedName("count")
    var count: Int = 0

    @SerializedName("selected")
    var selected: Boolean = false


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OptionInfo) return false

        // A difference in any field, including count or selected, makes two options unequal.
        if (optionId != other.optionId) return false
        if (text != other.text) return false
        if (listImage != other.listImage) return false
        if (originalImage != other.originalImage) return false
        if (count != other.count) return false
        if (selected != other.selected) return false

        return true
    }

    override fun hashCode(): Int {
        // Each field is folded in by multiplying the running value by 31 and adding the field's
        // hash. A null text or image adds 0, and selected adds 1 or 0.
        var result = optionId.hashCode()
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (listImage?.hashCode() ?: 0)
        result = 31 * result + (originalImage?.hashCode() ?: 0)
        result = 31 * result + count
        result = 31 * result + (if (selected) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "OptionInfo(optionId=$optionId, text=$text, listImage=$listImage, originalImage=$originalImage, count=$count, selected=$selected)"
    }


}
