/*
 * Runs a live chat room screen: a talk list, a status panel shown when there is no chat, a VIP
 * header with a host-only switch, and a comment bar that opens a publish dialog. The fragment gets
 * a ChatRoomViewModel scoped to its host activity and observes four of its values: liveInfo feeds
 * the VIP header, roomState feeds the list and status panel, toast turns published text into a
 * local talk, and viewerCount shifts the comment bar. Each talk batch is merged into the
 * ViewModel's messages and pendingMessages lists. The adapter is then rebuilt from one of those
 * lists, with a ChatHeaderItem always at position 0. Views are looked up by id on every use, so
 * observers and listeners must only run while the fragment's view exists.
 */
package com.ss.android.dynamic.chatroom

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R as AppR
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.application.app.image.loadImage
import com.ss.android.buzz.BzImage
import com.ss.android.buzz.UrlListItem
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.base.BaseBuzzFragment
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.dynamic.chatroom.adapter.ChatLoadMoreAdapter
import com.ss.android.dynamic.chatroom.adapter.ChatMessageAdapter
import com.ss.android.dynamic.chatroom.cricket.ChatAuthor
import com.ss.android.dynamic.chatroom.cricket.ChatHeaderItem
import com.ss.android.dynamic.chatroom.cricket.ChatItem
import com.ss.android.dynamic.chatroom.cricket.ChatRoomAttachData
import com.ss.android.dynamic.chatroom.cricket.LiveInfo
import com.ss.android.dynamic.chatroom.cricket.Talk
import com.ss.android.dynamic.chatroom.util.ChatItemLinearLayout
import com.ss.android.dynamic.chatroom.view.LiveStatusView
import com.ss.android.dynamic.chatroom.view.SwitchHighLightsView
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.publishservice.PublishCallback
import com.ss.android.publishservice.PublishContent
import com.ss.android.publishservice.PublishParams
import com.ss.android.publishservice.PublishService
import com.ss.android.uilib.avatar.AvatarView
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.uilib.toast.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ChatRoomFragment : BaseBuzzFragment() {

  /**
   * Set in onActivityCreated and null before that, so every use goes through a null check.
   */
  var viewModel: ChatRoomViewModel? = null
  var topicId: String? = null
  /**
   * Read from the "live_id" argument, falling back to "0" when absent; it keys the room-info
   * request and the publish draft.
   */
  private var liveId: String? = null
  private var layoutManager: ChatItemLinearLayout? = null
  /**
   * Cleared only once a batch passes the empty-first-batch check in MessageListObserver, so an
   * empty first batch leaves it true and the next batch is checked again.
   */
  var firstLoad = true

  /**
   * Items always begin with a ChatHeaderItem, so talk i sits at adapter position i + 1.
   */
  val adapter = SafeMultiTypeAdapter()
  /**
   * "cricket" and "supertopic" pick the login scene and the host-only switch event; any other
   * value uses the super-topic scene and reports no switch event.
   */
  var pageType: String = ""
  var channel: String = ""

  /**
   * Applies each ChatRoomAttachData batch posted to roomState; its type chooses how lists are
   * merged and how the adapter is notified.
   */
  class MessageListObserver(private val fragment: ChatRoomFragment) : Observer<Any> {
    override fun onChanged(t: Any) {
      val typedT = t as ChatRoomAttachData
      val newList = typedT.talks
      val addType = typedT.type
      // An empty first batch means there is no chat yet, so the status panel is filled from the
      // current room status and the method returns before any list is touched.
      if (fragment.firstLoad) {
        if (newList.isEmpty()) {
          fragment.requireView().findViewById<View>(R.id.edit_comment_view)!!
              .also { it.visibility = View.VISIBLE }
          val liveInfo = fragment.viewModel?.liveInfo?.value
          val status = liveInfo?.status
          if (status != null) {
            val chatStatusView = fragment.requireView().findViewById<LiveStatusView>(
                R.id.chat_status_view
            )!!
            // Status 1 also sets the start time, skipped when startTime is not a number, and hides
            // the comment bar again; every other status only sets a text resource.
            when (status) {
              1 -> {
                fragment.viewModel?.liveInfo?.value?.startTime?.toLongOrNull()?.let {
                  chatStatusView.setStartTime(it)
                }
                (chatStatusView.let { v -> v.getCachedView(R.id.tv_start_text) as TextView })
                    .setText(AppR.string.zy)
                fragment.requireView().findViewById<View>(R.id.edit_comment_view)!!
                    .also { it.visibility = View.GONE }
              }
              3 -> chatStatusView.setStartTimeRes(AppR.string.a05)
              4 -> chatStatusView.setStartTimeRes(AppR.string.zx)
              else -> chatStatusView.setStartTimeRes(AppR.string.a01)
            }
            fragment.requireView().findViewById<LiveStatusView>(R.id.chat_status_view)!!
                .also { chatStatusView -> chatStatusView.visibility = View.VISIBLE }
          }
          // When liveInfo or its status is null, nothing beyond the comment bar is shown.
          return
        }
      }
      // Any non-empty batch hides the status panel, and every batch that reaches here leaves the
      // comment bar visible.
      if (newList.isNotEmpty()) {
        fragment.requireView().findViewById<LiveStatusView>(R.id.chat_status_view)!!
            .also { it.visibility = View.GONE }
      }
      fragment.requireView().findViewById<View>(R.id.edit_comment_view)!!.takeIf {
        it.visibility != View.VISIBLE
      }?.also {
        fragment.requireView().findViewById<View>(R.id.edit_comment_view)!!
            .also { it.visibility = View.VISIBLE }
      }
      fragment.firstLoad = false
      // Holds the size of the incoming batch, not of the stored list, so zero means an empty
      // batch.
      val itemsBeforeAdd = newList.size
      // messages receives every talk, while pendingMessages receives only talks whose author role
      // is 1. Prepending keeps both lists oldest first: messages [a, b] plus a type 2 batch [x, y]
      // gives [x, y, a, b].
      fragment.viewModel?.apply {
        // Type 2 prepends older talks, types 0 and 1 append new ones.
        when (addType) {
          2 -> messages.addAll(0, newList)
          1, 0 -> messages.addAll(newList)
        }
        if (addType != 2) {
          newList.forEach {
            if (it.talk.author?.role == 1) {
              pendingMessages.add(it)
            }
          }
        } else {
          val list = newList.filter {
            it.talk.author?.role == 1
          }
          pendingMessages.addAll(0, list)
        }
      }

      // Row count before the rebuild, header included; the notify calls below subtract it from the
      // new size to find how many rows were inserted.
      val originalSize = fragment.adapter.itemCount
      val finalMessages = fragment.viewModel?.let {
        // In anchor (host-only) mode only pendingMessages are shown; either list is copied, so
        // adding the header does not change the ViewModel's list.
        if (it.isAnchor) ArrayList<Any>(it.pendingMessages) else ArrayList<Any>(it.messages)
      }
      finalMessages?.apply {
        add(0, ChatHeaderItem(fragment.viewModel?.getStatus() ?: 2))
        fragment.adapter.setItems(this)
      }

      finalMessages?.let {
        when (addType) {
          // Full refresh, then jump to the last row without animation.
          0 ->
            fragment.adapter.notifyDataSetChanged()
                .also {
                  val size = fragment.adapter.items.size
                  if (size > 0) {
                    fragment.requireView().findViewById<RecyclerView>(R.id.rv_chat_room)!!
                        .scrollToPosition(fragment.adapter.items.size - 1)
                  }
                }
          1 -> {
            // Example: 6 rows before (header plus 5) and 8 after inserts 2 rows starting at
            // position 6.
            fragment.adapter.notifyItemRangeInserted(originalSize, it.size - originalSize)
            // Follow new talks only if the user was already at the bottom and not scrolling;
            // otherwise the hint card is shown, but only when idle.
            if (isAtBottom(fragment.requireView().findViewById(R.id.rv_chat_room)) &&
                fragment.requireView()
                    .findViewById<RecyclerView>(R.id.rv_chat_room)!!
                    .scrollState == RecyclerView.SCROLL_STATE_IDLE) {
              val targetPosition = fragment.adapter.items.size - 1
              fragment.requireView().findViewById<RecyclerView>(R.id.rv_chat_room)!!
                  .smoothScrollToPosition(targetPosition)
            } else {
              if (fragment.requireView()
                      .findViewById<RecyclerView>(R.id.rv_chat_room)!!
                      .scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                // In host-only mode a batch with no role-1 authors leaves the row count unchanged,
                // so no hint appears.
                if (itemsBeforeAdd != 0 && originalSize != it.size) {
                  fragment.requireView()
                      .findViewById<CardView>(R.id.tv_new_message)!!
                      .also { it.visibility = View.VISIBLE }
                }
              }
            }
          }
          2 ->
            if (itemsBeforeAdd == 0) {
              fragment.adapter.notifyItemChanged(0)
            } else
              fragment.adapter.notifyItemRangeInserted(
                  1, it.size - originalSize)
        }
      }
    }

    companion object {
      // True when the list is scrolled to its last item.
      fun isAtBottom(recyclerView: RecyclerView?): Boolean {
        // Example: range 2000, extent 800 and offset 1200 gives 2000 >= 2000, so true; a null view
        // gives false.
        return recyclerView != null &&
            recyclerView.computeVerticalScrollExtent() + recyclerView
                .computeVerticalScrollOffset() >= recyclerView
            .computeVerticalScrollRange()
      }
    }
  }

  /**
   * Runs on every liveInfo update, and only when the VIP list is non-empty.
   */
  class VipListObserver(private val fragment: ChatRoomFragment) : Observer<Any> {
    override fun onChanged(t: Any) {
      val liveInfo = t as LiveInfo
      if (liveInfo.vips.isNullOrEmpty().not()) {
        liveInfo.vips?.forEach {
          // If the current user is a VIP, isPaused is set; CommentPostObserver then gives the
          // user's own talks role 1, so they also appear in host-only mode.
          if (it.userId == "${UserSessionManager.getInstance().userId}") {
            fragment.viewModel?.isPaused = true
          }
        }
        fragment.requireView().findViewById<SwitchHighLightsView>(R.id.switch_high_lights)!!.also {
          it.visibility = View.VISIBLE
        }
        fragment.requireView().findViewById<View>(R.id.profile_bottom_title_shadow)!!.also {
          it.visibility = View.VISIBLE
        }
        fragment.requireView().findViewById<SwitchHighLightsView>(R.id.switch_high_lights)!!
            .also {
              val vipDescription = liveInfo.vipDescription
              // A null description clears the text.
              it.let { v -> v.getCachedView(R.id.tv_content) as TextView }.text = vipDescription ?: ""
              // Avatars are cleared first, so repeated liveInfo updates rebuild the row rather
              // than adding duplicates.
              it.let { v -> v.getCachedView(R.id.ll_vip_headers) as FrameLayout }.removeAllViews()

              liveInfo.vips?.forEachIndexed { index, vip ->
                val avatarIcon = AvatarView(it.context)
                val layoutParams = FrameLayout.LayoutParams(
                    ScreenUtils.dpToPx(it.context, 32f).toInt(),
                    ScreenUtils.dpToPx(it.context, 32f).toInt()
                )
                avatarIcon.setBackgroundResource(AppR.drawable.ms)
                avatarIcon.setIconBorder(
                    ScreenUtils.dpToPx(
                        it.context, 0.5f),
                    Color.parseColor("#FFEDE6")
                )
                // Padding is in raw pixels, unlike the dp-converted size and margins.
                avatarIcon.setPadding(4, 4, 4, 4)
                // Avatars overlap, each shifted further right than the next one.
                layoutParams.setMargins(ScreenUtils.dpToPx(it.context, 20).toInt() * (liveInfo.vips!!.size - index), 0, 0, 0)
                avatarIcon.layoutParams = layoutParams
                avatarIcon.loadLevelIcon(vip.getAuthType(), null)
                it.let { v -> v.getCachedView(R.id.ll_vip_headers) as FrameLayout }.addView(avatarIcon)
                val avatar = vip.avatar
                // The image and its placeholder are set only when the VIP has an avatar URL.
                avatar?.let { url ->
                  avatarIcon.getAvatarIcon().placeholderRes(AppR.drawable.so).loadImage(url)
                }
              }
            }
      }
    }
  }

  /**
   * Receives text that PublishResultHandler posts to toast and echoes it as a type 0 batch through
   * roomState, so MessageListObserver refreshes the list and scrolls to the end.
   */
  class CommentPostObserver(private val fragment: ChatRoomFragment) : Observer<Any> {
    override fun onChanged(t: Any) {
      val text = t as String
      val vm = fragment.viewModel ?: return
      // Show the message just sent by the current user in the chat list.
      vm.roomState.setValue(
          ChatRoomAttachData(
              arrayListOf(
                  ChatItem(
                      talk = Talk(
                          "1",
                          System.currentTimeMillis() / 1000,
                          0L,
                          text,
                          null,
                          null,
                          ChatAuthor(
                              "${UserSessionManager.getInstance().userId}",
                              "${UserSessionManager.getInstance().userId}",
                              if (!TextUtils.isEmpty(UserSessionManager.getInstance().userName)) {
                                // Falls back to screenName when userName is empty.
                                UserSessionManager.getInstance().userName
                              } else {
                                UserSessionManager.getInstance().screenName
                              },
                              BzImage(
                                  arrayListOf(
                                      UrlListItem(UserSessionManager.getInstance().avatarUrl)
                                  ),
                                  null,
                                  0,
                                  0,
                                  ""
                              ),
                              UserSessionManager.getInstance().userAuthInfo,
                              if (vm.isPaused) 1 else 0
                          )
                      )
                  )
              ),
              0
          )
      )
    }
  }

  /**
   * Callback that the publish service calls with the user's content; it returns whether the post
   * may go ahead.
   */
  class PublishResultHandler(
    private val fragment: ChatRoomFragment,
    private val isEmoji: Boolean,
    private val text: String
  ) : PublishCallback {
    override suspend fun onPublish(publishContent: PublishContent): Boolean {
      // The login scene depends on pageType; any value other than "cricket" uses the super-topic
      // scene.
      val scene =
          if (fragment.pageType == "cricket") {
            "cricket_post_message"
          } else {
            "super_topic_post_message"
          }
      val activity = fragment.activity
      if (activity is AppCompatActivity) {
        // Suspends until the login prompt returns a result.
        val isLogin =
            AccountServiceHolder.accountService.showLogin(activity, scene).await()
        if (isLogin) {
          fragment.viewModel?.apply {
            val topic = fragment.topicId
            val content = publishContent.text
            // Posting to toast triggers CommentPostObserver, so the text appears locally before
            // the send finishes.
            toast.postValue(content)
            this.topic = ""
            // The send runs in a new scope on ThreadPools.apiDispatcher, using the fragment's
            // topicId while the ViewModel's topic is reset to "".
            CoroutineScope(ThreadPools.apiDispatcher).launch {
              TalkSendReport(this@apply, publishContent, topic).run()
            }
          }
        }
        return isLogin
      } else {
        // A host that is not an AppCompatActivity cannot show the login prompt, so publishing is
        // refused.
        return false
      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_chat_room, container, false)
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    liveId = arguments?.getString("live_id", "0")
    // Passed to TalkSendReport when a post is published.
    topicId = eventParams.getString("topic_id")
    context?.let { layoutManager = ChatItemLinearLayout(it) }
    layoutManager?.setSmoothScrollbarEnabled(false)
    requireView().findViewById<RecyclerView>(R.id.rv_chat_room)!!.layoutManager = layoutManager
    requireView().findViewById<RecyclerView>(R.id.rv_chat_room)!!.adapter = adapter
  }

  /**
   * Item types are registered and observers are attached before loadLiveInfo, so the posted room
   * info reaches VipListObserver.
   */
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    adapter.register(
        ChatItem::class.java,
        ChatMessageAdapter()
    )
    // The header row's adapter calls loadHistory, which fetches older talks that arrive as type 2
    // batches.
    adapter.register(ChatHeaderItem::class.java, ChatLoadMoreAdapter(this::loadHistory))
    val api = LiveRoomApi()
    viewModel = activity?.let { ViewModelProviders.of(it).get(ChatRoomViewModel::class.java) }
    viewModel?.liveInfo?.observe(viewLifecycleOwner, VipListObserver(this))
    viewModel?.toast?.observe(viewLifecycleOwner, CommentPostObserver(this))
    viewModel?.roomState?.let { state -> state.observe(viewLifecycleOwner, MessageListObserver(this)) }
    loadLiveInfo(api)

    val switchHighLightsView =
        requireView().findViewById<SwitchHighLightsView>(R.id.switch_high_lights)!!
    switchHighLightsView
        .let { v -> v.getCachedView(R.id.sc_show_high_lights) as SwitchCompat }
        .setOnCheckedChangeListener { _, isChecked -> switchShowType(isChecked) }
    // The viewer count value is applied directly as a pixel translationY to both the comment bar
    // and the hint, and only while the bar is visible.
    viewModel?.viewerCount?.observe(viewLifecycleOwner, Observer { t: Int ->
      val editCommentView = requireView().findViewById<View>(R.id.edit_comment_view)!!
      if (editCommentView.visibility == View.VISIBLE) {
        requireView().findViewById<View>(R.id.edit_comment_view)!!.translationY =
            t.toFloat()
        requireView().findViewById<CardView>(R.id.tv_new_message)!!.translationY =
            t.toFloat()
      }
    })
    val commentView = requireView().findViewById<View>(R.id.edit_comment_view)!!
    commentView.findViewById<View>(AppR.id.comment_bar_pic_btn)!!.visibility =
        View.GONE
    commentView.findViewById<SSTextView>(AppR.id.comment_bar_text)!!
        .setText(AppR.string.z_)
    // Posting needs room status 3; other statuses show a toast, and a null liveInfo value does
    // nothing.
    requireView().findViewById<View>(R.id.edit_comment_view)!!.setOnClickListener {
      if (viewModel?.liveInfo == null) {
        ToastUtils.showTextRes(AppR.string.xk, Toast.LENGTH_LONG)
        return@setOnClickListener
      }
      val liveInfo = viewModel?.liveInfo?.value
      liveInfo?.apply {
        if (status == 3) {
          this@ChatRoomFragment.liveId?.let { showPublishDialog(it, false) }
        } else {
          ToastUtils.showTextRes(AppR.string.xk, Toast.LENGTH_SHORT)
        }
      }
    }

    // Same gate as the comment bar, but opens the dialog in emoji mode.
    commentView.findViewById<SSImageView>(AppR.id.comment_bar_emoji_btn)!!.setOnClickListener {
      if (viewModel?.liveInfo == null) {
        ToastUtils.showTextRes(AppR.string.xk, Toast.LENGTH_LONG)
        return@setOnClickListener
      }
      val liveInfo = viewModel?.liveInfo?.value
      liveInfo?.apply {
        if (status == 3) {
          this@ChatRoomFragment.liveId?.let { showPublishDialog(it, true) }
        } else {
          ToastUtils.showTextRes(AppR.string.xk, Toast.LENGTH_SHORT)
        }
      }
    }
    // Jumps to the last row; adapter items always include the header, so the index is never
    // negative.
    requireView().findViewById<CardView>(R.id.tv_new_message)!!.setOnClickListener {
      hideNewMessageHint()
      requireView().findViewById<RecyclerView>(R.id.rv_chat_room)!!.scrollToPosition(
          adapter.items.size - 1
      )
    }
    // Hides the hint once the user scrolls to the bottom and the list comes to rest.
    requireView().findViewById<RecyclerView>(R.id.rv_chat_room)!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrollStateChanged(
        recyclerView: RecyclerView,
        newState: Int
      ) {
        super.onScrollStateChanged(recyclerView, newState)
        if (MessageListObserver.isAtBottom(requireView().findViewById(R.id.rv_chat_room)) &&
            requireView().findViewById<RecyclerView>(R.id.rv_chat_room)!!.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
          hideNewMessageHint()
        }
      }
    })
    // Only an attached, offline activity gives false here; with no activity the check is skipped.
    if (activity?.let(NetworkUtils::isNetworkAvailable) == false) {
      requireView().findViewById<LiveStatusView>(R.id.chat_status_view)!!.also {
        it.visibility = View.VISIBLE
      }
      requireView().findViewById<View>(R.id.edit_comment_view)!!.also { it.visibility = View.GONE }
      requireView().findViewById<LiveStatusView>(R.id.chat_status_view)!!
          .let { v -> v.getCachedView(R.id.tv_start_time) as TextView }.visibility = View.INVISIBLE
      requireView().findViewById<LiveStatusView>(R.id.chat_status_view)!!
          .let { v -> v.getCachedView(R.id.tv_start_text) as TextView }.visibility = View.INVISIBLE
      requireView().findViewById<LiveStatusView>(R.id.chat_status_view)!!
          .let { v -> v.getCachedView(R.id.tv_no_network) as TextView }.visibility = View.VISIBLE
      requireView().findViewById<LiveStatusView>(R.id.chat_status_view)!!
          .let { v -> v.getCachedView(R.id.retry_text) as TextView }.visibility = View.VISIBLE

      // Retry reloads room info; the panel and comment bar are updated later by the observers.
      requireView().findViewById<LiveStatusView>(R.id.chat_status_view)!!.setRetryMethod {
        loadLiveInfo(api)
      }
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun fillEventParams(extraData: EventParams) {
  }

  /**
   * Runs TalkLoadTask in the ViewModel's own scope.
   */
  private fun loadHistory() {
    viewModel?.apply {
      scope.launch { TalkLoadTask(this@apply).run() }
    }
  }

  /**
   * Called by the host-only switch; it rebuilds the whole list from pendingMessages when on and
   * from messages when off.
   */
  private fun switchShowType(isOpen: Boolean) {
    hideNewMessageHint()
    viewModel?.isAnchor = isOpen
    val finalMessages = viewModel?.let {
      (if (isOpen) it.pendingMessages else it.messages).let { list ->
        ArrayList<Any>(list).apply { add(0, ChatHeaderItem(viewModel?.getStatus() ?: 1)) }
      }
    }

    finalMessages?.let(adapter::setItems)
    // A full refresh is needed because the row sets of the two lists differ.
    adapter.notifyDataSetChanged()
    requireView().findViewById<RecyclerView>(R.id.rv_chat_room)!!.scrollToPosition(adapter.itemCount - 1)

    liveId?.let {
      if (pageType == "cricket") {
        // Reports 1 for on and 0 for off, and only when liveId is set.
        EventReporter.report(BuzzStatEvents.CricketHostOnlySwitch(it, if (isOpen) 1 else 0))
      } else if (pageType == "supertopic") {
        EventReporter.report(BuzzStatEvents.SuperTopicHostOnlySwitch(it, if (isOpen) 1 else 0))
      }
    }
  }

  /**
   * Fetches room info on ThreadPools.apiDispatcher, using "0" when liveId is null. postValue is
   * used because this runs off the main thread, and a null result leaves the current state
   * unchanged.
   */
  private fun loadLiveInfo(api: LiveRoomApi) {
    CoroutineScope(ThreadPools.apiDispatcher).launch {
      val info = api.fetchLiveInfo(liveId ?: "0", channel).liveInfo

      info?.liveId?.let {
        // The server's live id is passed to the ViewModel whenever the response includes one.
        viewModel?.updateLiveId(it)
      }
      info?.let { viewModel?.liveInfo?.postValue(it) }
    }
  }

  /**
   * The topic argument is the liveId and serves as the draft key; nothing happens without a
   * fragment manager.
   */
  private fun showPublishDialog(
    topic: String,
    isEmoji: Boolean
  ) {
    fragmentManager?.let { fm ->

      val publishService = ServiceRegistry.getFirst(PublishService::class.java)
      publishService.show(
          fm,
          PublishParams().also { params ->
            params.emojiHidden = false
            params.draftKey = topic
            params.statistic = eventParams
            params.picHidden = true
            params.repostHidden = true
          }, PublishResultHandler(this, isEmoji, topic),
          if (isEmoji) 2 else 1
      )

      // The emoji click event is reported after the dialog is shown, with comment_position copied
      // from comment_view_position, which defaults to "comment_area".
      if (isEmoji) {
        eventParams.putString(
            "comment_position",
            eventParams.getString("comment_view_position", "comment_area"),
            false
        )
        eventParams.putString("image_type", "emoji", false)
        eventParams?.let { BuzzStatEvents.CommentAttachMediaClick(it) }
            ?.apply(EventReporter::report)
      }
    }
  }

  /**
   * Shared by the host-only switch, the hint click and the scroll listener.
   */
  private fun hideNewMessageHint() {
    requireView().findViewById<CardView>(R.id.tv_new_message)!!.visibility = View.GONE
  }
}
