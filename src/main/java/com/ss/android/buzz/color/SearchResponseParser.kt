/*
 * Turns JSON strings from the search endpoints into search model objects: history groups, search
 * results and suggestions. Each public method parses the text with JsonParser, reads paging and id
 * fields from the "data" object, and converts each array entry to a model class through the shared
 * Gson instance. Suggestion entries, in both history and suggestion responses, go through
 * parseSugItem, which picks the concrete class from "type" and "rec_type". The object holds no
 * state.
 */
package com.ss.android.buzz.color

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ss.android.buzz.search.model.HistoryGroup
import com.ss.android.buzz.search.model.SearchEntity
import com.ss.android.buzz.search.model.SearchHistoryResponse
import com.ss.android.buzz.search.model.SearchResponse
import com.ss.android.buzz.search.model.SearchResultItem
import com.ss.android.buzz.search.model.SearchSuggestion
import com.ss.android.buzz.search.model.SearchUserItem
import com.ss.android.buzz.search.model.SearchWordItem
import com.ss.android.buzz.search.model.SuggestResponse
import com.ss.android.buzz.search.model.TextSuggestion
import com.ss.android.buzz.search.model.TopicSuggestion
import com.ss.android.buzz.search.model.UserSuggestion
import com.ss.android.buzz.search.model.WordSuggestion
import com.ss.android.utils.GsonProvider

/**
 * 搜索数据相关实体类的解析助手
 */
object SearchResponseParser {

    /**
     * Both "type" and "rec_type" are read before the switch, so an entry missing either throws
     * here, and both callers catch that and drop the entry. For example, type 1 with rec_type 2
     * gives a TextSuggestion, type 1 with rec_type 5 gives a WordSuggestion, and type 4 returns
     * null.
     */
    private fun parseSugItem(m: JsonObject): SearchSuggestion? {
        val type = m.getAsJsonPrimitive("type").asInt
        val recType = m.getAsJsonPrimitive("rec_type").asInt

        return when (type) {
            1 -> when (recType) {
                2 -> GsonProvider.getGson().fromJson(m, TextSuggestion::class.java)
                else -> GsonProvider.getGson().fromJson(m, WordSuggestion::class.java)
            }
            2 -> GsonProvider.getGson().fromJson(m, UserSuggestion::class.java)
            3 -> GsonProvider.getGson().fromJson(m, TopicSuggestion::class.java)
            else -> null
        }
    }

    /**
     * A missing "data" array yields a group with the title and an empty list; entries that are not
     * objects, throw, or parse to null are left out while the rest are kept.
     */
    private fun parseHistoryItem(m: JsonObject): HistoryGroup {
        val title = m.getAsJsonPrimitive("name").asString ?: ""
        val list = m.getAsJsonArray("data")
        val suggestions = ArrayList<SearchSuggestion>()
        list?.filterIsInstance<JsonObject>()?.forEach { sub ->
            try {
                parseSugItem(sub)
            } catch (ignore: Exception) {
                null
            }?.also {
                suggestions.add(it)
            }
        }
        return HistoryGroup(title, suggestions)
    }

    /**
     * Malformed JSON or a root that is not an object is not caught here and reaches the caller;
     * without "data", hasMore and offset stay null and the list is empty.
     */
    fun parseHistory(json: String): SearchHistoryResponse {
        val parser = JsonParser()
        val jsonElement = parser.parse(json)
        val data = jsonElement.asJsonObject.getAsJsonObject("data")
        val hasMore = data?.getAsJsonPrimitive("has_more")?.asBoolean
        val offset = data?.getAsJsonPrimitive("offset")?.asInt
        val historyList = data?.getAsJsonArray("history")
        val groupList = ArrayList<HistoryGroup>()
        historyList?.filterIsInstance<JsonObject>()?.forEach { m ->
            parseHistoryItem(m)?.also {
                groupList.add(it)
            }
        }
        return SearchHistoryResponse(groupList, hasMore, offset)
    }

    /**
     * Header fields are read before the try, so a failure there propagates; only a failure while
     * converting items becomes a response built from the error, discarding every item parsed so
     * far.
     */
    fun parseSearchResult(json: String): SearchResponse {
        val parser = JsonParser()
        val jsonElement: JsonElement = parser.parse(json)
        val rootObj = jsonElement.asJsonObject
        val message = rootObj.getAsJsonPrimitive("message")?.asString
        val data = rootObj.getAsJsonObject("data")
        val hasMore = data?.getAsJsonPrimitive("has_more")?.asBoolean
        val offset = data?.getAsJsonPrimitive("offset")?.asInt
        val recImprId = data?.getAsJsonPrimitive("rec_impr_id")?.asLong
        val queryId = data?.getAsJsonPrimitive("query_id")?.asLong
        val searchId = data?.getAsJsonPrimitive("search_id")?.asLong
        val itemList = data?.getAsJsonArray("items")
        val result = ArrayList<SearchEntity>()
        return try {
            itemList?.filterIsInstance<JsonObject>()?.forEach { m ->
                val type = m.getAsJsonPrimitive("type")?.asInt ?: 0
                // An item without "type" counts as 0 and, like any type other than 1, 2 or 422, is
                // skipped without error.
                when (type) {
                    1 -> GsonProvider.getGson().fromJson(m, SearchResultItem::class.java)//Info
                    2 -> GsonProvider.getGson().fromJson(m, SearchUserItem::class.java)//User
                    422 -> GsonProvider.getGson().fromJson(m, SearchWordItem::class.java)//response word
                    else -> null
                }?.also { item ->
                    result.add(item)
                }
            }
            SearchResponse(
                hasMore = hasMore,
                offset = offset,
                message = message,
                recImprId = recImprId,
                queryId = queryId,
                searchId = searchId,
                items = result
            )
        } catch (t: Exception) {
            SearchResponse(error = t)
        }
    }

    /**
     * Unlike search results, a bad entry is dropped alone; missing message and impr_id default to
     * empty strings and sug_search_id to 0.
     */
    fun parseSuggestions(json: String, wordKey: String): SuggestResponse {
        val parser = JsonParser()
        val jsonElement = parser.parse(json)
        val rootObj = jsonElement.asJsonObject
        val message = rootObj.getAsJsonPrimitive("message")?.asString ?: ""
        val data = rootObj.getAsJsonObject("data")
        val recImprId = data?.getAsJsonPrimitive("impr_id")?.asString ?: ""
        val searchId = data?.getAsJsonPrimitive("sug_search_id")?.asLong ?: 0L
        val sugs = data?.getAsJsonArray("sugs")
        val suggestions = ArrayList<SearchSuggestion>()
        sugs?.filterIsInstance<JsonObject>()?.forEach { m ->

            val suggestion = try {
                // Each parsed suggestion's text is replaced by wordKey, so every entry carries the
                // caller's query word.
                parseSugItem(m)?.also { i ->
                    i.text = wordKey
                }
            } catch (ignore: Exception) {
                null
            }
            suggestion?.also {
                suggestions.add(it)
            }
        }
        return SuggestResponse(
            message = message,
            sugSearchId = searchId,
            sugs = suggestions,
            imprId = recImprId
        )
    }
}
