package com.ss.android.buzz.discover.model

/**
 * A row of the discover list: a cell block from the server, or one of the list's state rows.
 */
interface DiscoverItem

/** The first load's placeholder row. */
class LoadingItem : DiscoverItem

/** The last row while the server has more blocks: binding it loads the next page. */
class LoadMoreItem : DiscoverItem

/** The whole list failed: a row to retry. */
class ErrorItem : DiscoverItem

/** A next page failed after the blocks already shown: a row to retry it. */
class EndItem : DiscoverItem
