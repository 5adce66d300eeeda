/*
 * Builds a share link by appending query parameters to a fixed host URL. getTitle takes the query
 * part of shareContent.link, parses it into pairs with parseQueryAndBuild, and passes them to
 * buildOneLinkUrl with the description as the deep link. When there is no link, it passes an empty
 * map instead. buildOneLinkUrl writes gid, impr_id and user_id into fixed attribution parameters.
 * It then adds either the given deep link or a default detail deep link built from the app scheme
 * and gid.
 */
package com.ss.android.application.social.share2

import android.text.TextUtils
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.ss.android.application.article.share.core.ShareContent
import com.ss.android.application.article.share.core.ShareTitleProvider
import com.ss.android.framework.statistic.ExceptionReporter

/**
 * 分享导流链接
 */
class ShareLinkBuilder : ShareTitleProvider {
    /**
     * 构建分享链接
     * @param shareContent
     * @return OneLink链接
     */
    override fun getTitle(shareContent: ShareContent): String {

        var share_query = ""
        val oldDomain = "share-link.example";
        val hostUrl = "https://${oldDomain}/ONELINK_TEMPLATE_ID?"
        if (!shareContent.link.isNullOrEmpty()) {
            // Index 1 keeps only the text between the first and second '?'. A link with no query
            // leaves share_query empty, so only the host URL is returned.
            val shareLink = shareContent.link!!.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (shareLink.size > 1) {
                val shareQuery = shareLink[1]
                val des = shareContent.description ?: ""
                share_query = parseQueryAndBuild(shareQuery, des, false)
            }


        } else {
            val map = HashMap<String, String>()
            share_query = buildOneLinkUrl(map, false, shareContent.description ?: "")
        }

        return hostUrl + share_query
    }

    /**
     * 解析Query参数并构建OneLink链接
     *
     * @param shareQuery 分享链接的Query部分
     * @param share_link
     * @return OneLink链接
     */
    fun parseQueryAndBuild(shareQuery: String, share_link: String, reserveQuery: Boolean): String {
        if (TextUtils.isEmpty(shareQuery)) {
            return ""
        }
        // Pairs without a value are skipped, a pair like a=b=c keeps only b, and a repeated key
        // keeps its last value. For example, gid=5&x&gid=&impr_id=9 gives {gid=5, impr_id=9}.
        val queryList = shareQuery.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val params = HashMap<String, String>()
        for (q in queryList) {
            val queryString = q.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (queryString.size > 1) {
                params[queryString[0]] = queryString[1]
            }
        }
        return buildOneLinkUrl(params, false, share_link)
    }

    /**
     * 构建OneLink链接
     *
     * @param params       分享链接解析后的Query参数Map
     * @param share_link   OneLink链接的af_dp
     * @return
     */
    fun buildOneLinkUrl(params: java.util.HashMap<String, String>, reserveQuery: Boolean, share_link: String): String {
        // When the map has no gid, the text null is written wherever groupId appears, including
        // the default deep link. impr_id and user_id behave the same way.
        val groupId = params["gid"]
        val oldScheme = "snssdk${AppConfig.platformId}"
        val defaultDeepLink = "af_dp=$oldScheme://detail?campaign_group_id=$groupId&group_id=$groupId&item_id=$groupId&app_launch_by=Share Page Link"

        val sb = StringBuilder()
        sb.append("pid=suffix_Link&af_web_dp=https://play.google.com/store/apps/details?id=com.example.app&af_force_dp=FALSE&")
                .append("af_sub1=" + AppConfig.platformId)
                .append("&af_sub2=")
                .append(groupId)
                .append("&af_sub5=")
                .append(groupId)
                .append("&c&amp_extra={\"source_impr_id\":\"")
                .append(params["impr_id"])
                .append("\",\"source_user_id\":\"")
                .append(params["user_id"])
                .append("\",\"source_group_id\":\"")
                .append(groupId)
                .append("\"}&")

        // A non-empty share_link, which getTitle fills from the description, becomes af_dp as is.
        // Otherwise the default deep link is used, and an empty gid is reported first.
        if (!TextUtils.isEmpty(share_link)) {
            sb.append("af_dp=")
                    .append(share_link)
                    .append("&app_launch_by=Share Page Link")
        } else {
            if (groupId.isNullOrBlank()) {
                ExceptionReporter.reportException(RuntimeException("onelink scheme groupId is empty"))
            }
            sb.append(defaultDeepLink)
        }

        return sb.toString()
    }
}
