package com.ss.android.application.ugc

import android.os.Bundle
import com.ss.android.article.ugc.UgcType

/**
 * Indicate the upload status.
 */
class UploadDoneEvent {

    /**
     * to indicate different way of controlling posting secondary.
     * We use custom string to label the channel
     */
    enum class UploadDoneSendChannel(val channelName: String) {
        /**
         * Each channel is labelled by its fixed string, so the values should stay distinct.
         */
        POPULAR("391"),
        NEARBY("518")
    }

    /**
     * The type of ugc published by user
     */
    var ugcType: UgcType? = null

    /**
     * possible extras
     */
    var extras:Bundle? = null

    /**
     * Empty, so extension functions can be declared on UploadDoneEvent.Companion.
     */
    companion object
}
