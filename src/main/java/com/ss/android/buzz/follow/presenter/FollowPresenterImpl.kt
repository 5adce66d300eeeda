/*
 * Loads the follow request list and sends accept or decline answers through FollowRequestConfig,
 * then reports the results to the list callback. Each call launches a coroutine on the context's
 * coroutine context plus the fast main dispatcher. It runs the repository call on the API
 * dispatcher, awaits it, and then calls the view back on that main dispatcher.
 */
package com.ss.android.buzz.follow.presenter

import android.content.Context
import com.ss.android.buzz.follow.FollowCallbacks
import com.ss.android.buzz.follow.FollowRequestConfig
import com.ss.android.buzz.follow.model2.FollowUser
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.coroutineContextOf
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class FollowPresenterImpl(private val mContext: Context, private val mFollowRequestView: FollowCallbacks.FollowListCallback,
                          private val mEventParamHelper: EventParams) : FollowCallbacks.FollowItemCallback {
    override fun onLoaded() {
            GlobalScope.launch(mContext.coroutineContextOf() + ThreadPools.fastMainDispatcher) {
                val response = GlobalScope.async(ThreadPools.apiDispatcher) {
                    repository.fetchRequestList(mContext)
                }.await()

                // A null response passes null items to the view.
                mFollowRequestView.onListLoaded(response?.items)
            }
        }

    override fun onFollowChanged(agree: Boolean, user: FollowUser) {
        GlobalScope.launch(mContext.coroutineContextOf() + ThreadPools.fastMainDispatcher) {
            val result = GlobalScope.async(ThreadPools.apiDispatcher) {
                repository.sendRequestAck(mContext, user, agree)
            }.await()

            // The agree flag, not the result, picks the callback, so a decline always goes to
            // onFollowFailed.
            if(agree) {
                mFollowRequestView.onFollowChanged(result, user)
            } else {
                mFollowRequestView.onFollowFailed(result, user)
            }
        }
    }

    private val repository = FollowRequestConfig
}
