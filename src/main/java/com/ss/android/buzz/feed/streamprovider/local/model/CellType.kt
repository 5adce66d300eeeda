@file:JvmName("CellType")

package com.ss.android.buzz.feed.streamprovider.local.model

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

/**
 * cell_type of one feed entry; 0 (an article card, like BuzzArticle's default) when the key is
 * missing or not a number.
 */
val JsonObject.cellType: Int
    get() {
        val value = get("cell_type") as? JsonPrimitive
        return if (value != null && value.isNumber) value.asInt else 0
    }
