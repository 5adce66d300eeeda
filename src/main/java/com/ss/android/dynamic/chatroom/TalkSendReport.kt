/*
 * Sends one text talk to the current live room, then reports an event with the outcome. With no
 * topic it reports a cricket message event with a message type; otherwise it reports a super topic
 * event. Nothing happens when the room has no live id.
 */
package com.ss.android.dynamic.chatroom

import android.text.TextUtils
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.publishservice.PublishContent
import com.ss.android.publishservice.PublishService

class TalkSendReport(private val viewModel: ChatRoomViewModel,
                     private val content: PublishContent,
                     private val topicId: String?) {

    fun run() {
        viewModel.liveId?.let {
            val response = viewModel.api.sendTalk(content.text, 0, it)
            // Any exception or a non-success response counts as fail.
            val status = if (response.exception != null || !response.isSuccess()) "fail" else "success"
            viewModel.liveId?.let {
                val publishService = ServiceRegistry.getFirst(PublishService::class.java)
                // Labels are appended, so an emoji with a local image becomes emojilocal_img; with
                // neither, the type stays empty.
                var messageType = ""
                if (publishService.isEmoji(content.text)) {
                    messageType += "emoji"
                }
                content.imageAttachment?.let {
                    if (!TextUtils.isEmpty(content.imageAttachment?.filePath)) {
                        messageType += "local_img"
                    }
                }

                if (topicId == null) {
                    EventReporter.report(
                        BuzzStatEvents.CricketPostMessage(it, status, messageType)
                    )
                } else {
                    EventReporter.report(
                        BuzzStatEvents.SuperTopicMessagePost(topicId, status)
                    )
                }
            }
        }
    }

}
