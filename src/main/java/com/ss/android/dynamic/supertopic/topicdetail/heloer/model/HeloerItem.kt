package com.ss.android.dynamic.supertopic.topicdetail.heloer.model

/**
 * Base for the list row models declared in this package (UserAction2, a Java row, hands it null).
 */
abstract class HeloerItem() {
    constructor(data: Any?) : this()
}
