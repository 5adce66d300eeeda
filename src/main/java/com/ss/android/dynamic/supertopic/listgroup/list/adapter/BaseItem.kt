package com.ss.android.dynamic.supertopic.listgroup.list.adapter

/**
 * Base type of the items shown in the group list.
 */
abstract class BaseItem() {
    /** The rows that carry no data hand it null. */
    constructor(data: Any?) : this()
}
