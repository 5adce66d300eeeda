/*
 * Tells the list diff which chat entries are the same item and whether their contents changed.
 */
package com.ss.android.dynamic.cricket.matchdetail.liveroom.diff

import com.ss.android.dynamic.chatroom.cricket.ChatItem
import com.ss.android.dynamic.chatroom.cricket.ChatItem2
import com.ss.android.utils.ui.GenericDiffCallback

class TalkDiffCallback : GenericDiffCallback<ChatItem2>(
) {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldItems[oldItemPosition]
        val new = newItems[newItemPosition]
        // Two ChatItems count as the same item when their talkId matches; any other pair falls
        // back to equals.
        if (old is ChatItem && new is ChatItem) {
            return old.talk.talkId == new.talk.talkId
        }
        return oldItems[oldItemPosition] == newItems[newItemPosition]
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldItems[oldItemPosition]
        val new = newItems[newItemPosition]
        // For ChatItems only the talk text is compared, so a change in any other field does not
        // rebind the row.
        if (old is ChatItem && new is ChatItem) {
            return old.talk.text == new.talk.text
        }
        // Any pair that is not two ChatItems is reported as unchanged.
        return true
    }
}
