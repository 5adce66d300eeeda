/*
 * Pulls pages of live commentary for one match. Each loadTalks call fetches the match card for the
 * listener, then fetches a stream page sent with newestTalkId, hands the page to talkAdapter and
 * moves newestTalkId forward. The loading flag turns away overlapping calls. Callers restart the
 * stream by resetting firstLoad and newestTalkId.
 */
package com.ss.android.dynamic.cricket.matchdetail.liveroom.talks

import com.ss.android.dynamic.chatroom.cricket.Talk
import com.ss.android.dynamic.chatroom.manager.TalkListener
import com.ss.android.dynamic.cricket.matchdetail.liveroom.MatchLiveApi
import com.ss.android.utils.safeGet

class TalkLoader(val matchId: String, var liveId: String) {
    var paused: Boolean = false
    var pageSize = 20
    var firstLoad = true
    var newestTalkId: String = ""
    var oldestTalkId: String = ""
    var finished = false
    var noMore = false
    var language: String = "en"

    var loading: Boolean = false
    val talks = ArrayList<Talk>()
    val repository = MatchLiveApi

    var talkAdapter: TalkListener? = null
    var listener: TalkLoadListener? = null

    fun loadTalks() {
        if (loading || finished) {
            return
        }

        loading = true
        val card = repository.fetchLiveCard(matchId, "match_main")
        listener?.onMatchDetail(card)

        // The first load sends 0 where later loads send 1, together with the newest talk id seen
        // so far.
        val result = repository.fetchLiveStream(
            matchId,
            liveId,
            1,
            newestTalkId,
            if (firstLoad) 0 else 1, pageSize,
            language
        )
        if (!result.isSuccess()) {
            talkAdapter?.onTalksLoaded(0, emptyList())
        } else if (result.commentLanguage != null && result.commentLanguage != language) {
            talkAdapter?.onTalksLoaded(2, emptyList())
            loading = false
            return
        } else {
            result.talks?.let { all ->
                all.reversed().let { jtalks ->
                    val shouldScrollTo = result.updateOffset ?: 0
                    talks.addAll(jtalks)
                    // Trim the cached talks once more than 7 are held
                    if (talks.size > 7) {
                        // Keeps only the last seven talks. For example, with 5 cached and 4 new,
                        // the size is 9, so the first 2 are dropped.
                        val retainTalks = talks.drop(talks.size - 7)
                        talks.clear()
                        talks.addAll(retainTalks)
                    }
                    talkAdapter?.onTalksLoaded(0, jtalks, shouldScrollTo)
                    // A nonzero updateOffset makes the talk at that index of the reversed page the
                    // new newest id. Otherwise the first talk of the reversed page is used.
                    if (shouldScrollTo != 0) {
                        jtalks.safeGet(shouldScrollTo)?.talkId?.let { newestTalkId = it }
                    } else {
                        jtalks.firstOrNull()?.talkId?.let { newestTalkId = it }
                    }
                    if (firstLoad) {
                        jtalks.lastOrNull()?.talkId?.let { oldestTalkId = it }
                    }
                }
            }
        }

        // Reached after a failure as well as after a success, so a failed first load still clears
        // firstLoad.
        loading = false
        firstLoad = false
    }

}
