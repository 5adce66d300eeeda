/*
 * Holds an ordered list of card layouts tagged with a category and language. It parses that list
 * from the JSON written by FeedPreloadHelper's toJSONObject, using the same card_list, cell_type,
 * list_style, category and language keys.
 */
package com.ss.android.buzz.feed.biz

import org.json.JSONObject

class CardLayoutList(
        var layoutList: List<CardLayout>,
        var category: String,
        var language: String
) {
    companion object {
        /**
         * Returns null when card_list is missing, or when category or language is absent or empty.
         * For {"card_list":[{"cell_type":3},{"list_style":1}],"category":"c","language":"l"} the
         * result holds one CardLayout(3, -1), since the second entry has no cell_type.
         */
        fun fromJson(jsonObject: JSONObject): CardLayoutList? {
            val jsonArray = jsonObject.optJSONArray("card_list") ?: return null
            val cardList = mutableListOf<CardLayout>()
            for (i in 0 until jsonArray.length()) {
                val layoutJson = jsonArray.optJSONObject(i)
                val cellType = layoutJson.optInt("cell_type", -1)
                // Entries without cell_type, or with -1, are dropped, so the list can be shorter
                // than card_list.
                if (cellType == -1) continue
                val listStyle = layoutJson.optInt("list_style", -1)
                cardList.add(CardLayout(cellType, listStyle))
            }

            val category = jsonObject.optString("category", "")
            val language = jsonObject.optString("language", "")
            // Checked after the loop, so the cards are parsed even when the result is then thrown
            // away.
            if (category.isEmpty() || language.isEmpty()) return null
            return CardLayoutList(cardList, category, language)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CardLayoutList) return false

        // Compares the lists element by element through CardLayout.equals, so two lists parsed
        // from the same JSON are equal.
        if (layoutList != other.layoutList) return false
        if (category != other.category) return false
        if (language != other.language) return false

        return true
    }

    override fun hashCode(): Int {
        var result = layoutList.hashCode()
        result = 31 * result + category.hashCode()
        result = 31 * result + language.hashCode()
        return result
    }

    override fun toString(): String {
        return "CardLayoutList(layoutList=$layoutList, category=$category, language=$language)"
    }
}
