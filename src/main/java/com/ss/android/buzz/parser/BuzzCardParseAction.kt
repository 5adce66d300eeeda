/*
 * Wraps one shared BuzzCardJsonParser so callers never see parse failures: each exception is
 * reported as a CardParseErrorEvent and turned into null for a single card or an empty list for a
 * card list.
 */
package com.ss.android.buzz.parser

import com.google.gson.JsonObject
import com.ss.android.buzz.feed.data.FeedItem
import com.ss.android.buzz.report.ReportEvents
import com.ss.android.framework.statistic.event.EventReporter

object BuzzCardParseAction {
    private var TAG = "BuzzCardParseActionImpl"
    private val parser: AbsBuzzCardParser<JsonObject> =BuzzCardJsonParser()

    fun parseCard(json: JsonObject): FeedItem? {

        try {
            return parser.parseCard(json)
        } catch (e: Exception) {
            reportError(e)
            return null
        }
    }

    fun parseCardList(json: JsonObject): List<FeedItem> {

        try {
            return parser.parseCardList(json)
        } catch (e: Exception) {
            reportError(e)
        }
        return ArrayList()
    }

    /**
     * Exceptions that are not a CardParseException report -1 for cell type, list style and error
     * type; the message comes from e.toString(), so it includes the exception class.
     */
    private fun reportError(e: Exception) {
        val cardError = e as? CardParseException

        val cellType = cardError?.cellType ?: -1
        val listStyle = cardError?.listStyle ?: -1
        val errorType = cardError?.errorType ?: -1
        val message = e.toString()
        EventReporter.report(
            ReportEvents.CardParseErrorEvent(
                errorType = errorType,
                errorMessage = message,
                cellType = cellType,
                listStyle = listStyle
            )
        )
    }
}
