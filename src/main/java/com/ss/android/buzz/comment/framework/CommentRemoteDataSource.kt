/*
 * Talks to the comment backend over HTTP. It creates forum topics, loads paged comment lists and
 * comment detail pages, publishes comments with an optional image, and reposts. The suspend calls
 * switch to ThreadPools.apiDispatcher and build URLs from the shared hostConfig host and
 * apiVersion. They send through the shared networkClient and mostly decode a Gson BaseResp
 * envelope, where permissionStatus 403 becomes ForbiddenException and a non-success becomes
 * ServerRespException. Most failures come back inside the returned result object instead of being
 * thrown. publishComment first awaits uploadImage, which rotates, compresses, uploads and reports
 * timing before parseUploadResponse reads the reply.
 */
package com.ss.android.buzz.comment.framework

import android.widget.Toast
import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.application.social.account.business.model.ThumbParser.ThumbResult
import com.ss.android.article.ugc.bean.PureRichContent
import com.ss.android.buzz.RichSpan
import com.ss.android.buzz.comment.base.Comment
import com.ss.android.buzz.comment.detail.CommentDetailResp
import com.ss.android.buzz.comment.list.WriteCommentResp
import com.ss.android.buzz.comment.list.response.CommentListResp
import com.ss.android.buzz.comment.model.CommentPublishResp
import com.ss.android.buzz.comment.model.CommentResult
import com.ss.android.buzz.comment.model.CommentTypeConfig
import com.ss.android.buzz.comment.model.PublishCommentParams
import com.ss.android.buzz.comment.model.TopicInfo
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event.V3Event
import com.ss.android.network.NetworkClient
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.uilib.toast.ToastUtils
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.resetPictureDegree
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.kit.file.FileUtils
import com.ss.android.utils.kit.string.StringUtils
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException
import com.ss.android.utils.toJsonArray
import com.ss.android.utils.toJsonObj
import app.buzz.share.lite.R
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import top.zibin.luban.Luban

/**
 * Holds no per-request state. Only the config and network client fields are shared by every call.
 */
class CommentRemoteDataSource {
    /**
     * Read once at construction from ServiceRegistry; its host and apiVersion prefix every API URL
     * built in this class.
     */
    private val hostConfig = ServiceRegistry.getFirst(ConfigHolder::class.java).config
    private val networkClient = NetworkClient.getInstance()

    /**
     * Creates a forum topic and returns CommentResult.data on success. Any Throwable, including
     * the 403 ForbiddenException and a null data hitting the non-null assertion, is caught and
     * returned as CommentResult(error = ...), so callers inspect error rather than catching.
     */
    suspend fun postForum(name: String, description: String): CommentResult =
        withContext(ThreadPools.apiDispatcher) {
            try {
                val postForumUrlBuilder =
                    UrlBuilder("${hostConfig.host}/api/${hostConfig.apiVersion}/ugc/post_forum")
                // removePrefix strips at most one leading '#': "#cats" becomes "cats", "cats"
                // stays as is, and "##cats" becomes "#cats".
                val topicName = name.removePrefix("#")
                val body = GsonProvider.getGson().toJson(TopicInfo(topicName, description))

                var result = ""
                withContext(ThreadPools.apiDispatcher) {
                    result = networkClient.postMap(postForumUrlBuilder.build(), body, null)
                }
                val parsedResult: BaseResp<CommentResult> =
                    GsonProvider.getGson().fromJson(
                        result,
                        object :
                                TypeToken<BaseResp<CommentResult>>() {}.type
                    )

                // The 403 check comes before isSuccess, so a forbidden permission status wins even
                // when the envelope also reports success.
                when {
                    // Forbidden
                    parsedResult.permissionStatus == 403 -> throw ForbiddenException(parsedResult.permissionStatus)
                    parsedResult.isSuccess() -> parsedResult.data!!
                    else -> throw ServerRespException(parsedResult.errorCode, null, JsonParser().parse(result), null)
                }
            } catch (throwable: Throwable) {
                CommentResult(error = throwable)
            }
        }

    /**
     * Loads one page of replies under hostComment, 20 per request, starting at offset cursor. A
     * failure yields a placeholder response instead of an exception. Both the success and the
     * failure result get the cursor and article info stamped on them before being combined with
     * oldData.
     */
    suspend fun fetchCommentDetail(
        groupId: Long,
        hostComment: Comment,
        mediaId: Long,
        itemId: Long,
        cursor: Int,
        highlightReplyId: Long,
        oldData: CommentDetailResp?
    ): CommentDetailResp = withContext(ThreadPools.apiDispatcher) {
        val commentDetailUrl =
            UrlBuilder("${hostConfig.host}/api/${hostConfig.apiVersion}/comment_v2/detail")
        commentDetailUrl.addParam("group_id", groupId)
        commentDetailUrl.addParam("comment_id", hostComment.id.toString())
        commentDetailUrl.addParam("media_id", mediaId)
        commentDetailUrl.addParam("item_id", itemId)
        // Page size is fixed here, unlike fetchCommentList, which takes count from the caller.
        commentDetailUrl.addParam("count", 20)
        commentDetailUrl.addParam("offset", cursor)
        // reply_id is sent only for a positive id, so 0 or negative means no reply is highlighted.
        if (highlightReplyId > 0) {
            commentDetailUrl.addParam("reply_id", highlightReplyId)
        }
        var data = try {
            val result = networkClient.sendGet(commentDetailUrl.build(), null)
            val parsedResult: BaseResp<CommentDetailResp> =
                GsonProvider.getGson().fromJson(
                    result,
                    object : TypeToken<BaseResp<CommentDetailResp>>() {}.type
                )
            when {
                parsedResult.permissionStatus == 403 -> throw ForbiddenException(parsedResult.permissionStatus)
                parsedResult.isSuccess() -> parsedResult.data!!
                else -> throw ServerRespException(parsedResult.errorCode, null, JsonParser().parse(result), null)
            }
        } catch (e: Exception) {
            // The next cursor stays equal to the requested one, so loading more after a failure at
            // offset 40 asks for offset 40 again instead of skipping a page.
            CommentDetailResp(hostComment = hostComment, mNextCursor = cursor, exception = e)
        }
        // Set on both the fetched and the placeholder response so callers always know which offset
        // produced this page.
        data.thisCursor = cursor
        data.setArticleInfo(groupId, itemId)
        // With earlier pages the result is whatever oldData.merge returns; on the first page the
        // fresh data is returned directly.
        oldData?.merge(data) ?: data
    }

    /**
     * Same flow as fetchCommentDetail for the top-level list: the caller picks count, and a
     * positive highlightCommentID is sent as comment_id. A failure returns a CommentListResp that
     * keeps the requested cursor as its next cursor.
     */
    suspend fun fetchCommentList(
        groupId: Long,
        itemId: Long,
        count: Int,
        cursor: Int,
        mediaId: Long,
        highlightCommentID: Long,
        oldData: CommentListResp?
    ): CommentListResp = withContext(ThreadPools.apiDispatcher) {
        val commentListUrl =
            UrlBuilder("${hostConfig.host}/api/${hostConfig.apiVersion}/comment_v2/comments")
        commentListUrl.addParam("group_id", groupId)
        commentListUrl.addParam("item_id", itemId)
        commentListUrl.addParam("count", count)
        commentListUrl.addParam("offset", cursor)
        commentListUrl.addParam("media_id", mediaId)
        if (highlightCommentID > 0) {
            commentListUrl.addParam("comment_id", highlightCommentID)
        }
        var data = try {
            val result = networkClient.sendGet(commentListUrl.build(), null)
            val parsedResult: BaseResp<CommentListResp> =
                GsonProvider.getGson()
                    .fromJson(result, object : TypeToken<BaseResp<CommentListResp>>() {}.type)

            when {
                parsedResult.permissionStatus == 403 -> throw ForbiddenException(parsedResult.permissionStatus)
                parsedResult.isSuccess() -> parsedResult.data!!
                else -> throw ServerRespException(parsedResult.errorCode, null, JsonParser().parse(result), null)
            }
        } catch (e: Exception) {
            CommentListResp(mNextCursor = cursor, exception = e)
        }
        data.thisCursor = cursor
        data.setUpdateInfo(groupId, itemId, 0)
        oldData?.merge(data) ?: data
    }

    /**
     * Publishes a comment or a reply. When filePath is given, the image is uploaded and awaited
     * before the request body is built, and a failed upload ends the call without posting. Text is
     * added only when non-empty, and reply_to_comment_id only when replying. The server reply must
     * carry a positive comment id to count as created.
     */
    suspend fun publishComment(
        filePath: String?,
        groupId: Long,
        itemId: Long,
        richList: ArrayList<PureRichContent>?,
        content: String?,
        replyToComment: Comment?
    ): WriteCommentResp = withContext(ThreadPools.apiDispatcher) {
        // The upload runs in uploadImage's own scope, and this call suspends until it finishes.
        val picThumb = filePath?.let {
            uploadImage(it).await()
        }
        val commentTextParams = JSONObject()
        commentTextParams.put("group_id", groupId)
        commentTextParams.put("item_id", itemId)
        // Omitted when richList is null. An empty list is still sent, as an empty JSON array.
        richList?.let { commentTextParams.put("rich_contents", it.map { richItem -> richItem.toJsonObj() }.toJsonArray()) }
        if (!StringUtils.isEmpty(content)) {
            commentTextParams.put("text", content)
        }
        replyToComment?.apply { commentTextParams.put("reply_to_comment_id", id) }

        picThumb?.apply {
            // Both flags are needed: a response with message "success" but an empty uri still
            // aborts. Width and height are read back from retryCount and maxCount, the fields
            // parseUploadResponse fills.
            if (success && !uri.isNullOrEmpty()) {
                val picParams = JSONObject()
                picParams.put("uri", uri)
                picParams.put("image_type", 0)
                picParams.put("width", retryCount)
                picParams.put("height", maxCount)

                val array = JSONArray()
                array.put(picParams)
                commentTextParams.put("images", array)
            } else {
                // Leaves publishComment entirely, so nothing is posted when the image did not
                // upload.
                return@withContext WriteCommentResp(
                    error = ServerRespException("10086")
                )
            }
        }
        try {
            val result = networkClient.postMap(BaseUrls.postCommentUrl, commentTextParams.toString(), null)
            val parsedResult: BaseResp<Comment> =
                GsonProvider.getGson().fromJson(
                    result,
                    object :
                            TypeToken<BaseResp<Comment>>() {}.type
                )

            var comment = when {
                parsedResult.permissionStatus == 403 -> throw ForbiddenException(parsedResult.permissionStatus)
                parsedResult.isSuccess() -> parsedResult.data!!
                else -> throw ServerRespException(parsedResult.errorCode, null, JsonParser().parse(result), null)
            }
            // A non-positive id is treated as not created: the raw response becomes the error, and
            // the server's status is passed along.
            if (comment.id > 0L) {
                // For example, replying to 123 when the server echoes 0 rebuilds the comment with
                // 123, so setArticleInfo below receives 123.
                if (replyToComment != null && replyToComment.id != comment.replyToCommentId) {
                    // 如果不一致，用传入的value
                    comment = Comment(comment = comment, replyToCommentId = replyToComment.id)
                }
                comment.setArticleInfo(
                    groupId,
                    itemId,
                    0,
                    comment.replyToCommentId
                )

                // Rich content is rebuilt from the caller's richList rather than taken from the
                // server reply. A null richList leaves an empty list.
                val richItems = ArrayList<RichSpan.RichSpanItem>()
                richList?.forEach { richItems.add(it.toRichSpanItem()) }
                comment.richContents = richItems

                ToastUtils.showTextRes(R.string.aw4, Toast.LENGTH_SHORT)
                WriteCommentResp(comment = comment)
            } else {
                WriteCommentResp(
                    error = ServerRespException(result),
                    status = comment.status
                )
            }
        } catch (e: Exception) {
            WriteCommentResp(error = e)
        }
    }

    /**
     * Reposts through ugc/repost with fixed type values and decodes the reply with
     * CommentPublishResp, not BaseResp. It returns null when there is no response or no success
     * flag, and a caller-visible error result when success is false. On success it builds the new
     * Comment locally from the current session user instead of reading it from the server.
     */
    suspend fun repostComment(
        rootGid: Long,
        parentGid: Long,
        reply_to_comment_id: Long?,
        content: String?,
        richContent: List<PureRichContent>,
        itemId: Long
    ): WriteCommentResp? = withContext(ThreadPools.apiDispatcher) {
        try {
            val commentDetailUrl =
                UrlBuilder("${hostConfig.host}/api/${hostConfig.apiVersion}/ugc/repost")
            val response = networkClient.postMap(
                commentDetailUrl.build(),
                GsonProvider.getGson().toJson(
                    PublishCommentParams(
                        rootGid,
                        parentGid,
                        reply_to_comment_id,
                        content ?: "",
                        richContent,
                        2,
                        permissions = CommentTypeConfig(2, 2)
                    )
                ),
                null
            )
            val result = response?.let {
                CommentPublishResp(it)
            }

            // 发送状态
            if (response != null && result?.success != null) {
                when (result.success) {
                    true -> {
                        // 发送成功
                        ToastUtils.showTextRes(R.string.aw4, Toast.LENGTH_SHORT)

                        val richItems = richContent.map { it.toRichSpanItem() }
                        val commentId = result.commentId
                        // createTime is in seconds: 5,250 ms of currentTimeMillis becomes 5.
                        var comment = Comment(
                            id = commentId,
                            userId = UserSessionManager.getInstance().userId,
                            userName = UserSessionManager.getInstance().userName,
                            avatarUrl = UserSessionManager.getInstance().avatarUrl,
                            userAuthInfo = UserSessionManager.getInstance().userAuthInfo,
                            text = content,
                            createTime = System.currentTimeMillis() / 1000,
                            richContents = richItems
                        )
                        comment.richContents = richItems

                        // The copy keeps every field and marks it as a forward of parentGid, with
                        // the new comment id as its parent comment.
                        comment = Comment(
                            comment = comment,
                            forwardRootGid = parentGid,
                            forwardParentCmtId = result.commentId
                        )

                        // A reply replaces the forwarded comment built above. Here
                        // forwardParentCmtId is itemId, not the new comment id.
                        if (reply_to_comment_id != null) {
                            var reply = Comment(
                                id = result.commentId,
                                userId = UserSessionManager.getInstance().userId,
                                userName = UserSessionManager.getInstance().userName,
                                avatarUrl = UserSessionManager.getInstance().avatarUrl,
                                userAuthInfo = UserSessionManager.getInstance().userAuthInfo,
                                text = content,
                                createTime = System.currentTimeMillis() / 1000,
                                richContents = richItems
                            )
                            reply = Comment(
                                comment = reply,

                                // 回复转发源评论的id
                                replyToCommentId = reply_to_comment_id,
                                // 0，评论，转comment转发展示
                                forwardType = 0,
                                forwardRootGid = parentGid,
                                forwardParentCmtId = itemId
                            )

                            comment = reply
                        }

                        // Reassigned on whichever object ends up returned, so the reply path also
                        // carries the caller's rich spans.
                        comment.richContents = richItems
                        WriteCommentResp(comment = comment)
                    }
                    else -> {
                        // Exactly one toast is chosen in this order: the server status tag, then
                        // connectivity, then the offline message. Either way the raw response goes
                        // into the error.
                        if (result.statusTag == "status_1") {
                            ToastUtils.showTextRes(R.string.kk, Toast.LENGTH_LONG)
                        } else if (NetworkUtils.isNetworkAvailable(FrameworkGlobals.application)) {
                            ToastUtils.showTextRes(R.string.kl, Toast.LENGTH_LONG)
                        } else {
                            ToastUtils.showTextRes(R.string.al0, Toast.LENGTH_SHORT)
                        }

                        WriteCommentResp(error = ServerRespException(response))
                    }
                }
            } else {
                null
            }
        } catch (throwable: Throwable) {
            WriteCommentResp(error = throwable)
        }
    }

    /**
     * Rotates the picture in place and compresses it with Luban into the app cache directory,
     * unless FileUtils.shouldSkipCompression says to skip it. It then uploads the result as the
     * multipart field "image" with type image/jpeg and reports an upload timing event. Any
     * Throwable yields ThumbResult(false). It runs in a fresh CoroutineScope, so callers must
     * await the returned Deferred.
     */
    private fun uploadImage(picPath: String): Deferred<ThumbResult> =
        CoroutineScope(ThreadPools.apiDispatcher).async {
            val uploadImageUrlBuilder =
                UrlBuilder("${hostConfig.host}/image/upload")

            try {
                val picFile = File(picPath)
                if (!picFile.exists()) ThumbResult(false)
                picFile.resetPictureDegree(
                    FrameworkGlobals.application,
                    true
                )

                var filesOut: List<File>? = null
                try {
                    filesOut = Luban.with(FrameworkGlobals.application)
                        .load(picFile)
                        .setTargetDir(FrameworkGlobals.application.cacheDir.path)
                        .filter { !FileUtils.shouldSkipCompression(File(picPath)) }
                        .get()
                } catch (e: Exception) {
                    ThumbResult(false)
                }
                // Falls back to the original file when compression produced nothing
                val fileToUpload = if (filesOut != null && filesOut.isNotEmpty()) filesOut[0] else picFile

                // 图片上传
                val startTime = System.currentTimeMillis()
                val resultStr: String
                // Uploads to the full host/image/upload URL with no query parameters, using the
                // compressed file when Luban returned one.
                resultStr =
                    networkClient.uploadFile(
                        uploadImageUrlBuilder.toString(),
                        "image",
                        "image/jpeg",
                        fileToUpload
                    )
                // 图片上传耗时判断统计
                val duration = System.currentTimeMillis() - startTime
                // Size comes from the original file, not the uploaded one, so a 3 MB photo
                // compressed to 400 KB is reported as 3 MB. The duration covers only the
                // uploadFile call.
                val imageSize = picFile.length()
                // 发送统计
                val event = PostImageDurationEvent()
                event.combineMapV3(
                    mapOf(
                        "duration" to duration,
                        "file_size" to imageSize
                    )
                )
                EventReporter.report(event)

                // 解析结果
                parseUploadResponse(resultStr)
            } catch (throwable: Throwable) {
                ThumbResult(false)
            }
        }

    /**
     * Reads the upload reply: success only when "message" is exactly "success". uri, width and
     * height come from "data", with width stored in retryCount and height in maxCount, both
     * defaulting to 0. For {"message":"success","data":{"uri":"a","width":640,"height":480}} this
     * gives success true, uri "a", retryCount 640, maxCount 480. Malformed JSON is swallowed,
     * keeping whatever was set before the failure.
     */
    fun parseUploadResponse(result: String): ThumbResult {
        val thumb = ThumbResult()
        try {
            val dataResult = JSONObject(result)
            thumb.success = dataResult.optString("message").equals("success")

            // parse data
            val dataItem = dataResult.optJSONObject("data")
            thumb.uri = dataItem.optString("uri")
            thumb.retryCount = dataItem.optInt("width", 0)
            thumb.maxCount = dataItem.optInt("height", 0)
        } catch (exception: JSONException) {
            // NOOP
        }
        return thumb
    }


    /**
     * Statistics event sent once per image upload attempt that reaches the server, carrying
     * duration and file_size.
     */
    class PostImageDurationEvent : V3Event() {
        override fun getTagName(): String = "comment_post_image_duration"
    }
}
