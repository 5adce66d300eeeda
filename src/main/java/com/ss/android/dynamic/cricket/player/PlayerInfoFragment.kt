/*
 * Builds a player detail screen: four web tabs that each load a player URL, a header view and a
 * collapsing title view. The header and title views are kept in fields so that later callbacks can
 * fill and animate them. onViewCreated fetches the player on the API dispatcher with
 * PlayerDetailRepository and fills both views on the main dispatcher, using the avatar image when
 * present and otherwise a tinted initial badge. onAppBarOffsetChanged fades the title's avatar and
 * name in as the app bar collapses.
 */
package com.ss.android.dynamic.cricket.player

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.google.android.material.appbar.AppBarLayout
import com.ss.android.application.app.image.loadImage
import com.ss.android.bean.nativeprofile.TopTab
import com.ss.android.buzz.BrowserFragment
import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.base.CricketViewPagerFragment
import com.ss.android.dynamic.cricket.base.TabHolder
import com.ss.android.dynamic.cricket.player.header.PlayerInfoHeaderView
import com.ss.android.dynamic.cricket.player.header.PlayerInfoTitleView
import com.ss.android.iconfont.IconFontImageView
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.avatar.AvatarView
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.base.SSViewPager
import com.bytedance.i18n.cache.ServiceRegistry
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlayerInfoFragment : CricketViewPagerFragment() {

    companion object

    /**
     * Read in createTabs and appended to every tab URL, so it must be set before addTab runs.
     */
    private var playerId = ""

    /**
     * A hex colour without the leading "#", read from arguments in onViewCreated before the fetch
     * coroutine uses it.
     */
    private var color: String = ""

    private var headerView: PlayerInfoHeaderView? = null

    private var titleView: PlayerInfoTitleView? = null

    val repository = PlayerDetailRepository

    override fun createTabs(): MutableList<TabHolder> {
        // Set here, before any addTab call, because addTab reads the field while building each
        // URL.
        playerId = arguments?.getString("player_id") ?: ""
        val tabs = mutableListOf<TabHolder>()
        addTab("info", "Info", "https://m.scoreboard.example/app/cricket/player/info?player_id=", tabs)
        addTab("batting", "Batting", "https://m.scoreboard.example/app/cricket/player/batting?player_id=", tabs)
        addTab("bowling", "Bowling", "https://m.scoreboard.example/app/cricket/player/bowling?player_id=", tabs)
        addTab("career", "Career", "https://m.scoreboard.example/app/cricket/player/carrer?player_id=", tabs)
        return tabs
    }

    private fun addTab(id: String, name: String, url: String, tabs: MutableList<TabHolder>) {
        val fragment = ServiceRegistry.getFirst(BrowserFragment::class.java).createFragment(null, 2)
        val args = Bundle()
        // The player id is appended to the URL as given, so "...info?player_id=" with id "42"
        // becomes "...info?player_id=42", and an empty id leaves the parameter empty.
        args.putString("bundle_url", "$url$playerId")
        args.putBoolean("use_universal_params", true)
        args.putBoolean("nested_scroll", true)
        args.putBoolean("show_loading", true)
        fragment.arguments = args
        val topTab = TopTab().also {
            it.id = id
            it.isDefault = true
            it.showName = name
        }
        tabs.add(TabHolder(topTab, fragment))
    }

    override fun createHeadView(inflater: LayoutInflater, parent: ViewGroup): View {
        // Stored so that onViewCreated can measure and fill this view after the fetch.
        return PlayerInfoHeaderView(parent.context!!).also { headerView = it }
    }

    override fun createTitleView(inflater: LayoutInflater, parent: ViewGroup): View {
        // Stored for filling in onViewCreated and for fading in onAppBarOffsetChanged.
        return PlayerInfoTitleView(parent.context!!).also { titleView = it }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        color = arguments?.getString("color") ?: ""
        headerView?.let {
            // A measure spec of 0 is UNSPECIFIED with size 0, so the header reports its natural
            // height, and the title's image is sized to match it.
            it.measure(0, 0)
            val height = it.measuredHeight
            titleView?.setImageViewHeight(height)
        }
        titleView?.let {
            val backView = it.findViewById<View>(R.id.back)!! as SSImageView
            backView.setOnClickListener(PlayerInfoTitleView.BackClickListener(it))
        }
        val viewPager = requireView().findViewById<SSViewPager>(R.id.base_cricket_vp)!!
        // With four tabs, a limit of 4 keeps every tab's page alive once it has been created.
        viewPager.offscreenPageLimit = 4
        setupCollapsingToolbar()
        // fetchPlayerDetail catches its own exceptions, so this coroutine gets a result on both
        // success and failure; when liveInfo is null, no view is changed.
        CoroutineScope(ThreadPools.apiDispatcher).launch {
            val playerInfo = repository.fetchPlayerDetail(playerId)
            val liveInfo = playerInfo.liveInfo
            // View updates switch to the main dispatcher because views may only be touched on the
            // main thread.
            withContext(ThreadPools.fastMainDispatcher) {
                if (liveInfo != null) {
                    val playerImageUrl = liveInfo.avatar
                    val userId = liveInfo.userId
                    val playerName = liveInfo.name
                    val playerRegion = liveInfo.nationality
                    val isVerify = liveInfo.userInfo?.getAuthType()
                    headerView?.let {
                        // An avatar URL takes priority; only without one, and with a colour given,
                        // does the header show the initial letter on a tinted badge, for example
                        // colour "1E88E5" tinted as "#1E88E5".
                        if (playerImageUrl != null && !TextUtils.isEmpty(playerImageUrl.getFirstUrl())) {
                            // Clears any badge background so that the loaded image is not drawn
                            // over a coloured shape.
                            it.findViewById<AvatarView>(R.id.iv_player)!!.background = null
                            it.findViewById<AvatarView>(R.id.iv_player)!!.getAvatarIcon()
                                .placeholderRes(app.buzz.share.lite.R.drawable.so)
                                .loadImage(playerImageUrl)
                        } else if (!TextUtils.isEmpty(color)) {
                            it.findViewById<TextView>(R.id.tv_name_first)!!.visibility = View.VISIBLE
                            it.findViewById<AvatarView>(R.id.iv_player)!!
                                .setBackgroundResource(R.drawable.live_room_score_type_4_bg)
                            ViewCompat.setBackgroundTintList(
                                it.findViewById<AvatarView>(R.id.iv_player)!!,
                                ColorStateList.valueOf(Color.parseColor("#$color"))
                            )
                        }
                        // TextUtils.isEmpty treats null as empty, so the profile arrow is shown
                        // only for a non-empty userId.
                        if (!TextUtils.isEmpty(userId)) {
                            it.findViewById<IconFontImageView>(R.id.iv_profile_arrow)!!.visibility = View.VISIBLE
                        } else {
                            it.findViewById<IconFontImageView>(R.id.iv_profile_arrow)!!.visibility = View.GONE
                        }
                        it.findViewById<AvatarView>(R.id.iv_player)!!.loadLevelIcon(isVerify, null)
                        // The click listener is attached whether or not a userId exists.
                        it.setOnClickListener(PlayerInfoHeaderView.ProfileClickListener(it, liveInfo))
                        playerName?.let { name ->
                            it.findViewById<TextView>(R.id.tv_player_name)!!.text = name
                            // The badge shows the first character of the name, so "Virat" gives
                            // "V".
                            if (!TextUtils.isEmpty(name)) {
                                it.findViewById<TextView>(R.id.tv_name_first)!!.text = name.first().toString()
                            }
                        }
                        playerRegion?.let { region ->
                            it.findViewById<TextView>(R.id.tv_player_region)!!.text = region
                        }
                        // The region is hidden when nationality is null or empty; otherwise its
                        // visibility is left unchanged.
                        if (TextUtils.isEmpty(liveInfo.nationality)) {
                            it.findViewById<TextView>(R.id.tv_player_region)!!.visibility = View.GONE
                        }
                    }
                    // The title repeats the header's avatar and initial logic on iv_header_img,
                    // but it does not clear the background and shows no region.
                    titleView?.let {
                        if (playerImageUrl != null && !TextUtils.isEmpty(playerImageUrl.getFirstUrl())) {
                            it.findViewById<AvatarView>(R.id.iv_header_img)!!.getAvatarIcon()
                                .placeholderRes(app.buzz.share.lite.R.drawable.so)
                                .loadImage(playerImageUrl)
                        } else if (!TextUtils.isEmpty(color)) {
                            it.findViewById<TextView>(R.id.tv_name_first)!!.visibility = View.VISIBLE
                            it.findViewById<AvatarView>(R.id.iv_header_img)!!
                                .setBackgroundResource(R.drawable.live_room_score_type_4_bg)
                            ViewCompat.setBackgroundTintList(
                                it.findViewById<AvatarView>(R.id.iv_header_img)!!,
                                ColorStateList.valueOf(Color.parseColor("#$color"))
                            )
                        }
                        it.findViewById<AvatarView>(R.id.iv_header_img)!!.loadLevelIcon(isVerify, null)
                        playerName?.let { name ->
                            it.findViewById<SSTextView>(R.id.tv_player_name)!!.text = name
                            if (!TextUtils.isEmpty(name)) {
                                it.findViewById<TextView>(R.id.tv_name_first)!!.text = name.first().toString()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * AppBarLayout reports offset as zero or negative, so abs maps it onto the range from 0 up to
     * totalScrollRange.
     */
    override fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        super.onAppBarOffsetChanged(appBarLayout, offset)
        titleView?.let {
            val scrollOffset = abs(offset)
            val scrollRange = appBarLayout.totalScrollRange
            // Moves the background up by exactly the scrolled distance.
            it.findViewById<SSImageView>(R.id.iv_background)!!.translationY = -scrollOffset.toFloat()
            // Progress runs from 0 when expanded to 1 when collapsed; an offset of -150 with a
            // range of 300 gives 0.5, so the avatar, name and initial are half visible.
            val progress = scrollOffset * 1.0f / scrollRange
            it.findViewById<AvatarView>(R.id.iv_header_img)!!.alpha = progress
            it.findViewById<SSTextView>(R.id.tv_player_name)!!.alpha = progress
            it.findViewById<TextView>(R.id.tv_name_first)!!.alpha = progress
        }
    }
}
