/*
 * Keeps an aggregated card's feed items in order, with an index from item id to the set of items
 * that share that id. The constructor's list is adopted as is and indexed in init. removeCard and
 * insertCards keep the list and the index in step, while addCard touches only the index.
 */
package com.ss.android.buzz.feed.data

class AggregatedCardData(
        aggregatedDataList: MutableList<FeedItem>,
        extraValue: Any? = null,
        extendDataModel: ExtendDataModel
) {
    var extendDataModel: ExtendDataModel = extendDataModel
    var cardDataModels: MutableList<FeedItem> = mutableListOf()
    var cardsById = hashMapOf<Long, MutableSet<FeedItem>?>()
    var extra: Any?

    init {
        cardDataModels = aggregatedDataList
        cardDataModels.forEach { addCard(it) }
        extra = extraValue
    }

    fun getCardsById(id: Long) = cardsById[id]

    /**
     * Drops the card from its id set, leaving an empty set rather than removing the entry, then
     * reports whether the list held the card.
     */
    fun removeCard(cardDataModel: FeedItem): Boolean {
        cardsById[cardDataModel.id]?.remove(cardDataModel)
        return cardDataModels.remove(cardDataModel)
    }

    fun addCard(card: FeedItem) {
        if (!cardsById.containsKey(card.id)) {
            cardsById[card.id] = mutableSetOf()
        }
        cardsById[card.id]?.add(card)
    }

    fun indexOfCards(cardModelList: List<FeedItem>): List<Int> {
        val indices = mutableListOf<Int>()
        cardModelList.forEach { cardDataModel ->
            val i = cardDataModels.indexOf(cardDataModel)
            if (i >= 0) {
                indices.add(i)
            }
        }
        return indices
    }

    /**
     * index must lie within 0..size of cardDataModels, as MutableList.addAll requires.
     */
    fun insertCards(cardModelList: List<FeedItem>, index: Int) {
        cardModelList.forEach { addCard(it) }
        cardDataModels.addAll(index, cardModelList)
    }
}
