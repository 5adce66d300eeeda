package com.ss.android.buzz.privacy.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The texts of the terms update notice (its layer's business data): title, message, the confirm
 * button's text and the updated terms.
 */
@Parcelize
data class TermUpdateDialogBusinessData(
    @SerializedName("title") val title: String = "",
    @SerializedName("message") val message: String = "",
    @SerializedName("confirm_desc") val confirmDesc: String = "",
    @SerializedName("term_privacy_text_list") val termPrivacyTextList: List<TermPrivacyTextItem> = emptyList()
) : Parcelable
