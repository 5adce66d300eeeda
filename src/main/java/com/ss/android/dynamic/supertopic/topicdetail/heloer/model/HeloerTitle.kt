/*
 * Header row model whose title HeaderItemBinder shows; both fields default to empty.
 */
package com.ss.android.dynamic.supertopic.topicdetail.heloer.model

class HeloerTitle(val id: String = "", val title: String = ""): HeloerItem() {

}
