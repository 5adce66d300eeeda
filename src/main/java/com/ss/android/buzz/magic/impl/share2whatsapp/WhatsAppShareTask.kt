/*
 * Runs one web-page share. It builds a WhatsAppShareHandler with the default H5 type and no extra
 * listener, waits for resolveStrategy, and then executes that strategy.
 */
package com.ss.android.buzz.magic.impl.share2whatsapp

import android.content.Context
import com.ss.android.application.app.schema.SchemaBridgeHandler
import com.ss.android.framework.statistic.event2.EventParams

class WhatsAppShareTask(
    private val jsParam: ShareJsParams,
    private val context : Context,
    private val eventHelper: EventParams,
    private val schemaHelper: SchemaBridgeHandler?
) {
    suspend fun share() {
        // Resolve the strategy for the JS parameters and run it
        WhatsAppShareHandler(jsParam, context, eventHelper, schemaHelper).resolveStrategy().execute()
    }
}
