package com.ss.android.article.ugc.bean

import android.os.Parcelable

/**
 * Parameters of a post that can be kept as a draft: the draft's id (-1 before it is saved).
 */
interface IUgcDraftParams : Parcelable {
    var draftId: Long
}
