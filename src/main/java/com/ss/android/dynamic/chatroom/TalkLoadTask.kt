/*
 * Loads talks through the view model's pager, passing 2 for an anchor and 0 otherwise.
 */
package com.ss.android.dynamic.chatroom

class TalkLoadTask(private val viewModel: ChatRoomViewModel) {

    fun run() {
        if (viewModel.isAnchor) {
            viewModel.roomManager.loadTalks(2)
        } else {
            viewModel.roomManager.loadTalks(0)
        }
    }

}
