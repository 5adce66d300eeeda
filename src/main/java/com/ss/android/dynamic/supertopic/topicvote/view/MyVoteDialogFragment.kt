/*
 * Shows the user's own votes in a bottom-anchored dialog driven by SuperTopicVoteViewModel.
 * onCreate reads the vote category and gets the view model; onActivityCreated sizes the window,
 * registers one binder per list item type, attaches the adapter and subscribes to myVoteUiItems,
 * and only then starts the first load. Each emission replaces the list and is diffed into the
 * adapter. Retry and load-more rows call back into the view model, either through loadMyVote or by
 * setting loadType.
 */
package com.ss.android.dynamic.supertopic.topicvote.view

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.dynamic.supertopic.topicvote.diff.BoardDiffCallback
import com.ss.android.dynamic.supertopic.topicvote.viewmodel.SuperTopicVoteViewModel
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.page.BaseDialogFragment
import com.ss.android.uilib.blur.ScreenUtils

class MyVoteDialogFragment : BaseDialogFragment() {
    lateinit var myVoteModel: SuperTopicVoteViewModel
    var adapter = SafeMultiTypeAdapter()
    val items = mutableListOf<VoteListItem>()
    val listDiffer = BoardDiffCallback()
    var voteCategory = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tu, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.a_)
        // A missing argument gives an empty category instead of null, so the event params below
        // always receive a string.
        voteCategory = arguments?.getString("vote_category") ?: ""
        myVoteModel = ViewModelProviders.of(this).get(SuperTopicVoteViewModel::class.java)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.let { window ->
            val attributes = window.attributes
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            // The height is the screen height times a fixed factor, truncated to an int. For
            // example, a 1200 px screen gives 1310 px.
            attributes.height = (ScreenUtils.getScreenHeight(context) * 1.0916667f).toInt()
            attributes.gravity = Gravity.BOTTOM
            window.attributes = attributes
        }
        // This is put in before the same params object is handed to VoteBoardItemBinder.
        getEventParams().putString("vote_category", voteCategory, false)
        requireView().findViewById<SSImageView>(R.id.my_vote_close)!!.setOnClickListener(object : ThrottledClickListener(500L) {
            override fun onThrottledClick(v: View?) {
                v?.let { dismiss() }
            }
        })
        adapter.register(SuperTopicVoteBoardModel::class.java, VoteBoardItemBinder(getEventParams()))
        adapter.register(VoteLoadingItem::class.java, LoadingItemBinder())
        adapter.register(ErrorItem::class.java, RetryItemBinder {
            loadMyVote()
        })
        // Load-more sets isLoaded before changing loadType, so whatever reacts to loadType already
        // sees the flag. The ErrorItem2 retry below does the same but sets it to true.
        adapter.register(VoteRetryItem::class.java, LoadMoreBinder {
            myVoteModel.isLoaded = false
            myVoteModel.loadType.value = SuperTopicVoteViewModel.VoteLoadType.MY_VOTE_LOAD_MORE
        })
        adapter.register(
            ErrorItem2::class.java,
            RetryBinder {
                myVoteModel.isLoaded = true
                myVoteModel.loadType.value = SuperTopicVoteViewModel.VoteLoadType.MY_VOTE_LOAD_MORE
            }
        )
        adapter.register(VoteHeaderItem::class.java, NoMoreBinder())
        requireView().findViewById<RecyclerView>(R.id.my_vote_recy)!!.apply {
            layoutManager = LinearLayoutManager(this@MyVoteDialogFragment.context)
            adapter = this@MyVoteDialogFragment.adapter
        }
        // The fragment is the lifecycle owner here. Each emission is copied into items, which is
        // given to the adapter, and the diff computed by BoardDiffCallback over that same list is
        // then dispatched.
        myVoteModel.myVoteUiItems.observe(this@MyVoteDialogFragment, Observer {
            items.clear()
            items.addAll(it)
            this@MyVoteDialogFragment.adapter.setItems(items)
            listDiffer.setData(items).calculateDiff().dispatchUpdatesTo(adapter)
        })
        // Runs after the observer is attached, so the first result reaches the list.
        loadMyVote()
    }

    fun loadMyVote() {
        myVoteModel.loadMyVote()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
