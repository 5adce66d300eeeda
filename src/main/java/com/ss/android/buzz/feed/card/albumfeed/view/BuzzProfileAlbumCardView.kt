/*
 * Renders one square album thumbnail with gif and video badges and opens the media viewer when
 * tapped. bind must run before a tap does anything, since it fills the EventParams that the click
 * event reports and installs the click listener. The RequestStateCallback methods only forward
 * request state to the cover image view, and the view holder's lifecycle calls drive them.
 */
package com.ss.android.buzz.feed.card.albumfeed.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import app.buzz.share.lite.R
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.card.albumfeed.BuzzProfileAlbumOption
import com.ss.android.buzz.feed.card.albumfeed.model.BuzzProfileAlbumItem
import com.ss.android.buzz.photoviewer.BuzzMediaViewerActivity
import com.ss.android.buzz.photoviewer.data.AlbumDataFetcherName
import com.ss.android.buzz.util.PlaceholderResolver
import com.ss.android.buzz.util.RequestStateCallback
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.application.app.image.load
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.setViewVisible

class BuzzProfileAlbumCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : SquareImpressionFrameLayout(context, attrs, defStyleAttr), RequestStateCallback {

  private var placeholderRes = R.drawable.qk

  init {
    View.inflate(context, R.layout.pf, this)
  }

  override fun onRequestStart() {
    // The non-null assertion throws if the inflated layout has no cover view.
    findViewById<SSImageView>(R.id.cover)!!.handleRequestStart()
  }

  override fun onRequestEnd() {
    findViewById<SSImageView>(R.id.cover)!!.handleRequestEnd()
  }

  override fun onRequestError() {
    findViewById<SSImageView>(R.id.cover)!!.handleRequestError()
  }

  fun bind(data: BuzzProfileAlbumItem, option: BuzzProfileAlbumOption, eventParamHelper: EventParams, position: Int) {

    // These keys go into the caller's EventParams object itself, so the values left there belong
    // to the most recently bound card.
    eventParamHelper.putLong("group_id", data.groupId)
    eventParamHelper.putLong("item_id", data.itemId)
    eventParamHelper.putLong("item_id", data.itemId)
    eventParamHelper.putBoolean("is_repost_article_class", false)
    eventParamHelper.putString("article_class", data.articleClass, false)
    eventParamHelper.putString("root_article_class", data.articleClass, false)
    eventParamHelper.putLong("root_gid", data.groupId)
    eventParamHelper.putInt("repost_level", 0)
    // Skipped only when the impression id parses to 0
    if (data.imprId.toLongOrNull() != 0L) {
      eventParamHelper.putString("impr_id", data.imprId, false)
    }

    eventParamHelper.putString("log_pb", data.logPb, false)

    eventParamHelper.putLong("media_id", data.mediaId ?: 0)
    eventParamHelper.putString("media_name", data.mediaName, false)
    eventParamHelper.putString("author_id", data.author?.authorId?.toString(), false)

    // The config flag decides whether the image loader is asked for a thumbnail rather than the
    // full image.
    val useThumbnail = BuzzModelConfig.profileGalleryFeedLoadThumbnail.isEnabled()

    // The placeholder key joins group id and adapter position, e.g. group 42 at position 3 gives
    // "42_3", so a slot asks the resolver with the same key on each rebind.
    placeholderRes = PlaceholderResolver.getDrawableResIdForKey("${data.groupId}_$position")
    ImageLoaderServiceManager.getDefaultLoader().with(context)
        .load(data.image, useThumbnail)
        .setPlaceholderRes(placeholderRes)
        .asGif()
        .setEnabled(false)
        .intoWithParams(findViewById<SSImageView>(R.id.image), null)

    setViewVisible(findViewById<SSImageView>(R.id.gif_icon), data.image.isGifMimeType())
    // The video badge depends only on a video being attached, not on the article class.
    setViewVisible(findViewById<SSImageView>(R.id.video_icon), data.video != null)

    setOnClickListener {
      EventReporter.report(context, BuzzStatEvents.GroupClickEvent(eventParamHelper))
      val userId = option.userId
      val intent = Intent(context, BuzzMediaViewerActivity::class.java)
      intent.putExtra("user_id", userId)
      // This is the adapter position captured when bind ran.
      intent.putExtra("extra_positon", position)
      intent.putExtra("extra_action", false)

      intent.putExtra("album_fetcher_name", AlbumDataFetcherName.FETCHER_PROFILE_GALLERY.name)
      intent.putExtra("extra_from", "profile")
      // A user id that does not parse as a number is checked as 0, e.g. "abc" gives 0.
      intent.putExtra("is_self_homepage", if (AccountServiceHolder.accountService.isCurrentUser(userId.toLongOrNull() ?: 0)) 1 else 0)
      context.startActivity(intent)
      (context as? Activity)?.overridePendingTransition(R.anim.m, R.anim.n)
    }
  }
}
