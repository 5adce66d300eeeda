/*
 * A throttled click listener for the title view's search icon; each click it lets through with a
 * non-null view calls the owning title view's onSearchClicked.
 */
package com.ss.android.dynamic.supertopic.topicdetail.header

import android.view.View
import com.ss.android.uilib.ThrottledClickListener

class SearchIconClickListener(
        private val intervalTime: Long,
        private val owner: BuzzTopicBaseTitleView,
) : ThrottledClickListener(intervalTime) {

    override fun onThrottledClick(v: View?) {
        v?.apply {
            owner.onSearchClicked()
        }
    }

}
