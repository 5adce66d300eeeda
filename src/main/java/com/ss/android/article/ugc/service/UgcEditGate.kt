/*
 * Declares four yes-or-no checks, for editing a repost, an article, a poem and a vote. Each check
 * takes a context, its own params type and event params. NoEditPermission gives the same answer to
 * all four.
 */
package com.ss.android.article.ugc.service

import android.content.Context
import com.ss.android.article.ugc.bean.UgcEditArticleParams
import com.ss.android.article.ugc.bean.UgcEditPoemParams
import com.ss.android.article.ugc.bean.UgcPostEditRepostParams
import com.ss.android.article.ugc.bean.UgcPostEditVoteParams
import com.ss.android.framework.statistic.event2.EventParams

/**
 * 发帖编辑相关接口
 */
interface UgcEditGate {
    fun canEditRepost(context: Context, params: UgcPostEditRepostParams, helper: EventParams): Boolean

    fun canEditArticle(context: Context, params: UgcEditArticleParams, helper: EventParams): Boolean

    fun canEditPoem(context: Context, params: UgcEditPoemParams, helper: EventParams): Boolean

    fun canEditVote(context: Context, params: UgcPostEditVoteParams, helper: EventParams): Boolean

    /**
     * Refuses every edit and never reads its arguments, so a caller always gets false, even with
     * params it has not filled in.
     */
    class NoEditPermission : UgcEditGate {
        override fun canEditRepost(context: Context, params: UgcPostEditRepostParams, helper: EventParams): Boolean = false

        override fun canEditArticle(context: Context, params: UgcEditArticleParams, helper: EventParams): Boolean = false

        override fun canEditPoem(context: Context, params: UgcEditPoemParams, helper: EventParams): Boolean = false

        override fun canEditVote(context: Context, params: UgcPostEditVoteParams, helper: EventParams): Boolean = false
    }
}
