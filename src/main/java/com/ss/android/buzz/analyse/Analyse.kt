package com.ss.android.buzz.analyse

import com.google.gson.JsonObject

/**
 * Pairs the JSON payload built for a report with that report.
 */
data class Analyse constructor(val analyseInfo: JsonObject, val item: AnalyseReport)
