/*
 * Shows the user's followed accounts as a list to pick mentions from, and offers a search screen.
 * onViewCreated builds the RecyclerView with a multi-type adapter that routes each item class to
 * its own binder. It then creates the presenter with the shared fetcher and trace id, shows a
 * progress bar and asks the presenter to load. The presenter calls back showUsers, which swaps in
 * the items and reveals the list. navigateToSearch starts the search route for a result with code
 * 400, and onActivityResult passes an OK result back to the host activity and closes it.
 */
package com.ss.android.buzz.repost.metion

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.router.SmartRouter
import com.ss.android.article.ugc.trace.TraceIdManager
import com.ss.android.buzz.BuzzUser
import com.ss.android.buzz.base.BaseBuzzFragment
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.buzz.repost.metion.model.MentionActionBinder
import com.ss.android.buzz.repost.metion.model.MentionFooterBinder
import com.ss.android.buzz.repost.metion.model.MentionItem
import com.ss.android.buzz.repost.metion.model.MentionItemBinder
import com.ss.android.buzz.repost.metion.model.MentionSectionBinder
import com.ss.android.buzz.repost.metion.model.MentionUserBinder
import com.ss.android.buzz.repost.metion.presenter.MentionContract.MentionPresenter
import com.ss.android.buzz.repost.metion.presenter.MentionContract.MentionView
import com.ss.android.buzz.repost.metion.presenter.MentionPresenterImpl
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.framework.statistic.event2.EventParams
import me.drakeet.multitype.MultiTypeAdapter

class BuzzMentionFragment : BaseBuzzFragment(), MentionView {
    companion object

    /**
     * The lateinit adapter and presenter are set only in onViewCreated; calling showUsers or
     * navigating before that throws UninitializedPropertyAccessException.
     */
    private lateinit var followAdapter: MultiTypeAdapter
    private lateinit var presenter: MentionPresenter
    /**
     * Resolved in onViewCreated: the "trace_id" argument first, then the current trace id, and an
     * empty string if both are null.
     */
    private lateinit var traceId: String
    /**
     * Sent as the "style" parameter of the search route.
     */
    private val searchStyle: Int = 2
    /**
     * This one instance is handed to the presenter, so the cursor it records after each fetch
     * carries across page loads for this fragment.
     */
    private val fetcher: FollowingFetcher = FollowingFetcher()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fw, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the fragment has no context, setup stops here and every lateinit field stays unset.
        context ?: return

        requireView().findViewById<RecyclerView>(R.id.mention_list_view)!!.layoutManager = LinearLayoutManager(context!!)
        followAdapter = SafeMultiTypeAdapter()
        requireView().findViewById<RecyclerView>(R.id.mention_list_view)!!.adapter = followAdapter
        traceId = (arguments?.getString("trace_id")
                ?: TraceIdManager.currentTraceId()) ?: ""
        // Stored in eventParams so navigateToSearch can read the same id back when it builds the
        // search route.
        eventParams.putString("trace_id", traceId, false)
        // The presenter is created before the binders are registered because most of them take it
        // as a constructor argument.
        presenter = MentionPresenterImpl(activity as Activity, this, fetcher, traceId)



        // Each class that can appear in the items list needs a binder here; the list mixes
        // headers, users, empty sections, actions and a load-more footer.
        followAdapter.register(MentionItem.FollowHeader::class.java, MentionItemBinder(presenter))
        followAdapter.register(BuzzUser::class.java, MentionUserBinder(context!!, presenter))
        followAdapter.register(MentionItem.EmptyItem::class.java, MentionSectionBinder())
        followAdapter.register(MentionItem.MentionActionData::class.java, MentionActionBinder(presenter))
        followAdapter.register(MentionItem.LoadMoreItem::class.java, MentionFooterBinder())

        // The list stays hidden behind the progress bar until showUsers delivers the first result.
        requireView().findViewById<RecyclerView>(R.id.mention_list_view)!!.visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.mention_progress_view)!!.visibility = View.VISIBLE
        presenter.loadFollowingUsers()

    }

    /**
     * Replaces the whole item list and redraws every row. requireView throws if the view has
     * already been destroyed.
     */
    override fun showUsers(userList: List<Any>) {
        followAdapter.items = userList
        followAdapter.notifyDataSetChanged()
        requireView().findViewById<ProgressBar>(R.id.mention_progress_view)!!.visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.mention_list_view)!!.visibility = View.VISIBLE

    }

    /**
     * The lint check is suppressed because the scene transition is only built on API 22
     * (LOLLIPOP_MR1) and above.
     */
    @SuppressLint("NewApi")
    override fun navigateToSearch(searchView: View) {
        val localEventParams = eventParams
        val activity = activity ?: return
        // Below API 22 the options bundle is null, so "transition" is sent as false and the
        // activity starts without the shared-element animation.
        val bundle = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) null else {
            // Four child views of the search box are paired with shared-element transition names.
            ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                    Pair.create(searchView.findViewById<View>(R.id.search_icon), "buzz_search_input_view_icon"),
                    Pair.create(searchView.findViewById<View>(R.id.search_edit_text), "buzz_search_input_view_text"),
                    Pair.create(searchView.findViewById<View>(R.id.search_clear), "buzz_search_input_view_clear"),
                    Pair.create(searchView.findViewById<View>(R.id.search_bg), "buzz_search_input_view_bg"))
                    .toBundle()
        }
        val routeBuilder = SmartRouter.buildRoute(context, "//buzz/search")
                .withParam("style", searchStyle)
                .withParam("from", "")
                .withParam("transition", bundle != null)
                .withBundle(Bundle().apply { putString("trace_id", localEventParams.getString("trace_id")) })
                .withParam("scene", "")
                .withEventHelper(localEventParams)
        val intent = routeBuilder.buildIntent()
        intent.putExtra("search_from", "rec_card")
        // Request code 400 is the one onActivityResult checks for; the bundle holds the animation
        // options or is null.
        startActivityForResult(intent, 400, bundle)
    }

    override fun postEvent(helper: EventParams) {
    }

    override fun fillEventParams(extraData: EventParams) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            // A null intent or any other result leaves this screen open.
            if (requestCode == 400 && resultCode == Activity.RESULT_OK) {
                // If the fragment is no longer attached to an activity, the result is dropped.
                activity?.let {
                    it.setResult(resultCode,data)
                    it.finish()
                }
            }
        }
    }
}
