/*
 * Builds fixed deep-link strings under one custom URL scheme for a user profile, a cricket team, a
 * match, a topic, a vote page and the cricket main screen. Each id goes into the string through a
 * template with no URL encoding.
 */
package com.ss.android.application.article.share.core

import com.ss.android.application.share.service.ShareTextProvider

class DeepLinkBuilder: ShareTextProvider {
    /**
     * The result is the user-profile link for userId, whatever the method name says.
     */
    override fun formatDuration(userId: Long): String {
        return "snssdk2882://user_profile?user_id=$userId"
    }

    /**
     * A null teamId appears in the query string as the text "null".
     */
    override fun getText(teamId: String?): String {
        return "snssdk2882://cricket/myteam/show?team_id=$teamId"
    }

    override fun formatText(liveId: String, matchId: String): String {
        return "snssdk2882://cricket/match_detail?live_id=$liveId&match_id=$matchId"
    }

    override fun formatCount(topicId: Long): String {
        return "snssdk2882://buzz/topic_detail_v2?topic_id=$topicId"
    }

    override fun getShareTitle(): String {
        return "snssdk2882://supertopic/vote"
    }

    override fun getAppName(): String {
        return "snssdk2882://cricket/main"
    }
}
