/*
 * Collects group ids from tracked events and turns them into a JSON summary keyed by event code.
 * sendEvent looks the tag up in two tag-to-code maps, built at construction from defaults and then
 * from BuzzModelConfig values, drops short stays and impressions and events without a group id,
 * and queues a GroupIdEvent. getSessionId snapshots both queues and groups their ids by code.
 * sendEvent returns at once while isEnabled is false.
 */
package com.ss.android.application.article.report

import androidx.collection.ArrayMap
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ss.android.application.services.JsonEventSink
import com.ss.android.buzz.BuzzModelConfig
import org.json.JSONObject

class UserActionReporter : JsonEventSink {

  /**
   * Maps tag names to codes; a tag found in this map is queued as a click even if it also appears
   * in interactEventCodes.
   */
  private val clickEventCodes = ArrayMap<String, String>()
  private val interactEventCodes = ArrayMap<String, String>()

  /**
   * Both queues are shared with getSessionId and guarded by synchronizing on the queue itself;
   * each is created with a limit of 10.
   */
  private val pendingClickEvents = LimitQueue<GroupIdEvent>(10)
  private val pendingInteractEvents = LimitQueue<GroupIdEvent>(10)

  init {
    clickEventCodes["stay_page"] = "8211"
    clickEventCodes[GROUP_CLICK] = "8202"
    clickEventCodes["go_detail"] = "8210"
    clickEventCodes["group_impression"] = "8200"
    clickEventCodes["video_over"] = "8218"

    // Applied after the defaults, so a configured code replaces the default for the same tag, and
    // a configured empty string stops that tag from being collected.
    clickEventCodes.putAll(BuzzModelConfig.realtimeUseractionUpload.value.clickEventCode)

    interactEventCodes["rt_favourite"] = "8203"
    interactEventCodes["rt_share_to_platform"] = "8205"
    interactEventCodes["rt_post_comment"] = "8208"
    interactEventCodes["rt_comment_like"] = "8209"
    interactEventCodes["rt_like"] = "8212"
    interactEventCodes["rt_follow"] = "8214"
    interactEventCodes["rt_comment_post_comment"] = "8229"

    interactEventCodes.putAll(BuzzModelConfig.realtimeUseractionUpload.value.interactEventCode)

  }

  override fun sendEvent(tagName: String, jsonObject: JSONObject) {
    if (!isEnabled) return
    val clickCode = clickEventCodes[tagName]
    val interactCode = interactEventCodes[tagName]

    val needCollectClick = !clickCode.isNullOrEmpty()
    val needCollectInteract = !interactCode.isNullOrEmpty()

    if (needCollectClick || needCollectInteract) {
      // A missing group_id reads as 0 and is rejected below.
      val groupId = jsonObject.optLong("group_id", 0)
      // minimum duration (ms) for a stay or impression to be collected
      val showMinTime = 6500L

      // Example: stay_page with duration 7000 passes and queues GroupIdEvent("8211", group_id),
      // while a duration of 3000, or no duration at all, returns early.
      if ((tagName == "stay_page" || tagName == GROUP_IMPRESSION) &&
              jsonObject.optLong("duration", 0) < showMinTime) {
        return
      }

      if (groupId <= 0) {
        return
      }

      var curCode: String? = null
      when {
        needCollectClick -> {
          curCode = clickCode
          if (curCode != null) {
            synchronized(pendingClickEvents) {
              pendingClickEvents.offer(GroupIdEvent(curCode!!, groupId))
            }
          }
        }
        needCollectInteract -> {
          curCode = interactCode
          if (curCode != null) {
            synchronized(pendingInteractEvents) {
              pendingInteractEvents.offer(GroupIdEvent(curCode, groupId))
            }
          }
        }
        else -> {
        }
      }
    }

  }

  override fun isEnabled(): Boolean = BuzzModelConfig.realtimeUseractionUpload.value.enableUploadUserAction

  // JSON of the collected group ids, grouped by event code
  override fun getSessionId(): String {
      // Ids go into a HashSet per code, so duplicates collapse: two group_click events for group
      // 42 yield {"8202":[42]}.
      val codeGroups = ArrayMap<String, HashSet<Long>>()

      fun collectCodes(source: List<GroupIdEvent>){
        for (e in source) {
          var codeGroup = codeGroups[e.code]
          if (codeGroup == null) {
            codeGroup = HashSet()
          }
          codeGroup.add(e.groupId)
          codeGroups[e.code] = codeGroup
        }
      }

      // Copies under the lock so the JSON is built without holding it; nothing is removed, so the
      // same events appear again in later calls.
      fun snapshotClickEvents(): List<GroupIdEvent> {
        synchronized(pendingClickEvents) {
          return pendingClickEvents.toList()
        }
      }

      fun snapshotInteractEvents(): List<GroupIdEvent> {
        synchronized(pendingInteractEvents) {
          return pendingInteractEvents.toList()
        }
      }

      collectCodes(snapshotClickEvents())
      collectCodes(snapshotInteractEvents())


      val userActionJson = JsonObject()
      // With no events queued, this returns an empty JSON object, "{}".
      if (codeGroups.isEmpty()) {
        return userActionJson.toString()
      }
      for (groupIdItem in codeGroups) {
        val grpArray = JsonArray()
        for (id in groupIdItem.value) {
          grpArray.add(id)
        }
        userActionJson.add(groupIdItem.key, grpArray)
      }
      return userActionJson.toString()
    }

  companion object {

    private const val GROUP_IMPRESSION = "group_impression"
    private const val GROUP_CLICK = "group_click"
  }
}
