/*
 * Loads the accounts the user follows into a mention picker and returns the picked user to the
 * calling activity. One shared items list starts with a follow header and an action placeholder.
 * loadFollowingUsers fetches a page off the main thread, converts each entry to a BuzzUser,
 * appends it, adds one trailing marker row and passes the whole list to the view. openSearch hands
 * the search view to the view, while selectUser puts the user under "selected_users", sets
 * RESULT_OK and finishes the activity.
 */
package com.ss.android.buzz.repost.metion.presenter

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View
import com.ss.android.buzz.BuzzUser
import com.ss.android.buzz.BzImage
import com.ss.android.buzz.repost.metion.FollowingFetcher
import com.ss.android.buzz.repost.metion.model.MentionItem
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.coroutineContextOf
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class MentionPresenterImpl(
    private val activity: Activity,
    private val view: MentionContract.MentionView,
    private val mentionManager: FollowingFetcher,
    private val traceId: String
) : MentionContract.MentionPresenter {

    /**
     * Keeps its rows across calls, so each load appends to what is already there rather than
     * rebuilding the list.
     */
    private val items = arrayListOf<Any>(MentionItem.FollowHeader, MentionItem.MentionActionData)

    override fun loadFollowingUsers() {
        GlobalScope.launch(
            activity.coroutineContextOf() + ThreadPools.fastMainDispatcher
        ) {
            // Runs on the API dispatcher and is awaited, so the code after it runs back on the
            // main dispatcher.
            val page = GlobalScope.async(ThreadPools.apiDispatcher) {
                mentionManager.fetchFollowing(
                    activity,
                    mentionManager.cursor,
                    mentionManager.pageSize
                )
            }.await()
            // Takes the placeholder out so the new users come right after the earlier rows; the
            // when below may put it back at the end.
            items.remove(MentionItem.MentionActionData)

            if (page != null) {
                // A missing avatar or pendant URL becomes a null image, a missing name or
                // description becomes an empty string, and followersCount is always 0.
                items.addAll(ArrayList<BuzzUser>().apply {
                    page.followingList?.forEach {
                        add(
                            BuzzUser(
                                id = it.id,
                                avatar = it.avatarUrl?.let { url -> BzImage.fromUrl(url, null, 0, 0) },
                                pendant = it.pendant?.let { url -> BzImage.fromUrl(url, null, 0, 0) },
                                name = it.name ?: "",
                                description = it.description ?: "",
                                userAuthorInfoStr = it.authInfo,
                                followersCount = 0L,
                                mIsFollowed = it.isFollowed
                            )
                        )
                    }
                })
            }

            // Only the header left means there is nothing to show
            when {
                items.size == 1 -> items.add(MentionItem.EmptyItem)
                // If the header and two users are present and hasMore is true, the placeholder
                // goes back as the fourth row. A null page after earlier users were loaded falls
                // through to LoadMoreItem.
                page?.hasMore == true -> items.add(MentionItem.MentionActionData)
                else -> items.add(MentionItem.LoadMoreItem)
            }

            // Passes the presenter's own mutable list, not a snapshot.
            view.showUsers(items)
        }
    }

    override fun openSearch(searchView: View) {
        view.navigateToSearch(searchView)
    }

    override fun selectUser(user: BuzzUser) {
        val intent = Intent()
        // Stored as a one-element Parcelable array, so the receiver reads an array even for a
        // single user.
        intent.putExtra("selected_users", arrayOf<Parcelable>(user))
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }
}
