/*
 * Declares the callback that handles reposting an opinion post body from an Activity, and gives a
 * no-op implementation for when no handling is wanted.
 */
package com.ss.android.application.article.opinion

import android.app.Activity
import com.ss.android.application.article.opinion.ugc.UgcOpinions

interface OpinionRepostListener {
    fun handleRepost(opinionRepostBean: UgcOpinions.OpinionPostBody, activity: Activity,
        listener: OpinionListener?)

    class NoOpOpinionRepostListener : OpinionRepostListener {
        // The body is empty, so the optional listener is never called back.
        override fun handleRepost(opinionRepostBean: UgcOpinions.OpinionPostBody, activity: Activity,
            listener: OpinionListener?
        ) {

        }
    }
}
