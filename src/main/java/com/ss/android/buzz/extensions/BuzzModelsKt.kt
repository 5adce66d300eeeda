/*
 * Extension functions that turn a BuzzArticle into the view models that feed cards bind: the
 * action bar, head, content, video, gallery and poll covers, and an IM share payload. They also
 * include small helpers over feed lists and action models. Each repost builder reads the nested
 * repostArticle and builds its parts by calling the single-article builders on it, passing the
 * outer article along as the owning item. buildBzContentModel rewrites the article's richTitle and
 * link spans in place before it copies them. Any caller that reads those fields afterwards sees
 * the collapsed text.
 */
package com.ss.android.buzz.extensions

import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.feed.card.gallery.GalleryCardItem
import com.ss.android.buzz.feed.card.imagecard.style.GalleryImageCard
import com.ss.android.buzz.feed.card.imagecard.style.SingleImageCard
import com.ss.android.buzz.feed.card.videocard.model.VideoCardModel
import com.ss.android.buzz.feed.component.content.BuzzContentModel
import com.ss.android.buzz.feed.component.follow.FollowModel
import com.ss.android.buzz.feed.component.head.BuzzHeadInfoModel
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionModel
import com.ss.android.buzz.feed.component.mediacover.model.GalleryCoverModel
import com.ss.android.buzz.feed.component.mediacover.model.GalleryMediaModel
import com.ss.android.buzz.feed.component.mediacover.model.ImageCoverModel
import com.ss.android.buzz.feed.component.mediacover.model.MusicMediaModel
import com.ss.android.buzz.feed.component.mediacover.model.PollCoverModel
import com.ss.android.buzz.feed.component.mediacover.model.PollMediaModel
import com.ss.android.buzz.feed.component.mediacover.model.VideoMediaModel
import com.ss.android.buzz.feed.component.mediacover.model.VideoRepostMediaModel
import com.ss.android.buzz.feed.data.CardStateHelper
import com.ss.android.buzz.feed.data.FeedItem
import com.ss.android.buzz.feed.data.ICardState
import com.ss.android.buzz.feed.data.VideoStatus
import com.ss.android.buzz.im.IMImageModel
import com.ss.android.buzz.im.IMPostModel
import com.ss.android.buzz.isEnableWaterMark
import com.ss.android.buzz.status.doublelist.item.DoubleListItem
import com.ss.android.buzz.topicListEventString
import com.ss.android.coremodel.ItemType
import com.ss.android.coremodel.SpipeItem

/**
 * Returns the hotTime of the first item whose hotTime is positive, scanning from the head of the
 * list; an empty list, or one with no positive hotTime, yields 0.
 */
fun List<FeedItem>.getTopHotTime():Long{
    return this.firstOrNull {
        it.hotTime > 0L
    }?.let {
        it.hotTime
    } ?: 0L
}

/**
 * Mirror of getTopHotTime that scans from the tail, so it returns the last positive hotTime in the
 * list, or 0 when none exists.
 */
fun List<FeedItem>.getBottomHotTime():Long{
    return this.lastOrNull {
        it.hotTime > 0L
    }?.let {
        it.hotTime
    } ?: 0L
}

/**
 * When no state is passed, the card state is derived from the article status, its status text and
 * the video status. The watermark is enabled only when that state is publishable and the article
 * itself enables it.
 */
fun BuzzArticle.buildBzFeedActionModel(state: ICardState? = null) : BuzzActionModel{
    val cardState = state?: let{
        CardStateHelper.createCardState(articleStatus, articleStatusText, VideoStatus.fromStatus(video?.videoStatus))
    }
    val isPublishable = CardStateHelper.isPublishable(cardState)
    val enableWaterMark = isPublishable && this.isEnableWaterMark()
    val model = BuzzActionModel(
        groupId = groupId,
        itemId = itemId,
        digNum = digNum,
        buryNum = buryNum,
        commentNum = commentNum,
        shareNum = shareNum,
        repostNum = repostCount,
        userDig = userDig == 1,
        userBury = userBury == 1,
        userFavorite = userRepin == 1,
        userGreet = userGreet,
        greetText = greetText,
        showHeloIcon = showHeloIcon,
        userAction = actionControl,
        useWaterMarkConfig = enableWaterMark,
        cacheArticle = this)

    // A repost takes the inner article's list style, so a repost of a video card also gets
    // viewType 1; every style not matched below falls back to 0.
    val listStyle = repostArticle?.listStyle ?: listStyle
    model.viewType = when {
        listStyle == 33 ->1
        listStyle == 68 -> 1
        VideoCardModel.isVideoListStyle(listStyle) -> 1
        DoubleListItem.isListStyle(listStyle) && isVideo() -> 1
        else -> 0
    }

    return model
}

fun BuzzArticle.buildBzHeadInfoModel(state: ICardState? = null) : BuzzHeadInfoModel{
    val listStyle = listStyle
    // The list style picks the head: styles 31, 33 and 39 get a topic head whose follow model
    // comes from the topic, or null without one. Otherwise cellType 49 gives an ad head with no
    // follow model, and everything else gets a user head built from subscribeItem.
    val (headType,headFollowModel) = when (listStyle){
        // 话题列表
        31,33,39 -> {
            BuzzHeadInfoModel.HeadType.TOPIC_HEAD to (topic?.let {
                FollowModel(it.isFollowed, it.id, it.name)
            })
        }
        else -> {
            if (cellType.toInt() == 49) {
                BuzzHeadInfoModel.HeadType.AD_HEAD to null
            } else{
                BuzzHeadInfoModel.HeadType.USER_HEAD to subscribeItem?.let {
                    FollowModel(it.isSubscribed(), it.source_id, it.source_name)
                }
            }
        }
    }
    // Same fallback as in buildBzFeedActionModel: without an explicit state, publishability comes
    // from the article's own status fields.
    val cardState = state?: let{
        CardStateHelper.createCardState(articleStatus, articleStatusText, VideoStatus.fromStatus(video?.videoStatus))
    }
    return BuzzHeadInfoModel(
        headType,
        groupId,
        itemId,
        publishTime,
        actionControl,
        this,
        topic,
        headFollowModel,
        user,
        interestForum,
        false,
        CardStateHelper.isPublishable(cardState),
        distance,
        liveRoomInfo,
        topicBackground,
        articleTips.warningTip
    )
}

fun BuzzArticle.buildBzContentModel(status: Boolean = true,isRepost : Boolean = false,isRepostContent: Boolean = false)
    : BuzzContentModel {
    // Spans are sorted by start so that the offset accumulated in the loop below is applied in
    // text order; lists with 0 or 1 entries are left unsorted.
    if (richSpan != null && richSpan?.links != null && richSpan?.links!!.size > 1) {
        richSpan!!.links!!.sortWith(
                Comparator { l, r -> compareValues(l.start, r.start) }
        )
    }
    // Long links (type 3) are collapsed to " Link" in the rich title; later spans are shifted accordingly
    richSpan?.links?.let {
        // Counts the characters removed by earlier collapses. For example, a type 3 span at 10
        // with length 25 becomes " Link" (5 chars), so linkBehindNum becomes 20 and a later span
        // at 40 moves to 20.
        var linkBehindNum = 0
        var isFirst = true
        for (link in it) {
            if (link.type == 3) {
                if (link.length > 5) {
                    val lastLink = richSpan?.links?.lastOrNull()
                    val isLast = richSpan != null && lastLink != null && lastLink === link
                    // Only the last span is clamped to its URL length when its stored length is
                    // longer, so the replaced range does not run past the URL text.
                    var len = if (link.type == 3 && isLast && link.length > link.link.length) {
                        link.link.length
                    } else {
                        link.length
                    }
                    // The first collapsed span keeps its raw start because nothing has been
                    // removed before it yet.
                    val start = if (isFirst) {
                        isFirst = false
                        link.start
                    } else {
                        link.start - linkBehindNum
                    }
                    var end = start + len
                    // End is kept within 0..richTitle.length and start within 0..end, so
                    // replaceRange gets a valid range even when the stored offsets are stale.
                    if (end > richTitle.length) {
                        end = richTitle.length
                    } else if (end < 0) {
                        end = 0
                    }

                    var startCopy = start
                    if (startCopy < 0) {
                        startCopy = 0
                    } else if (startCopy > end) {
                        startCopy = end
                    }
                    richTitle = richTitle.replaceRange(startCopy, end, " Link")
                    link.start = startCopy
                    // The shift uses the span's stored length, not the clamped len, so a clamped
                    // last span still adds its full excess.
                    linkBehindNum += link.length - 5
                    link.length = 5
                }
            } else {
                // Spans of other types are only shifted left by what earlier collapses removed;
                // their text is untouched.
                link.start -= linkBehindNum
            }
        }
    }
    // For repost content these locals shadow the fields and blank the title, rich title and spans
    // in the model, while the article keeps the rewritten values.
    val richTitle = if (isRepostContent) "" else richTitle
    val richSpan = if (isRepostContent) null else richSpan
    val title = if (isRepostContent) "" else title
    return BuzzContentModel(
        groupId,
        itemId,
        status,
        title,
        richTitle,
        richSpan,
        topicListEventString(),
        this,
        isRepost
    )
}

/**
 * Cover uses the large image, else the middle one. Duration becomes MM:SS, and a duration of 0 or
 * less, or a missing video, gives null.
 */
fun BuzzArticle.buildBzVideoMediaModel(coverListType: Long?): VideoMediaModel {
    val coverUrl = largeCoverUrl ?: middleCoverUrl
    val duration = video?.duration
    // With integer division, 125 gives minutes 2 and seconds 5, hence "02:05". Minutes are not
    // wrapped at 60, so 3725 gives "62:05".
    val durationStr = duration?.let { d->
        if (d > 0) {
            val sb = StringBuilder()
            val minutes = d / 60
            val second = d % 3600 % 60
            if (minutes >= 10) {
                sb.append(minutes)
            } else {
                if (minutes > 0) {
                    sb.append(0).append(minutes)
                } else {
                    sb.append(0).append(0)
                }
            }
            sb.append(":")
            if (second >= 10) {
                sb.append(second)
            } else {
                if (second > 0) {
                    sb.append(0).append(second)
                } else {
                    sb.append(0).append(0)
                }
            }
            return@let sb.toString()
        }
        return@let null
    }
    // Creative media is enabled only for a positive coverListType; the video repost builder passes
    // the outer article's groupId here.
    val enableCreativeMedia = coverListType != null && coverListType > 0
    return VideoMediaModel(coverListType, groupId, itemId, coverUrl, originDomain, durationStr,this, enableCreativeMedia)
}

/**
 * Returns null when there is no repost. Otherwise the inner article supplies ids, cover, content
 * (marked as repost) and video media, and its delete flag marks the card.
 */
fun BuzzArticle.buildBzVideoRepostMediaModel(): VideoRepostMediaModel?{
    return if (repostArticle != null){
        val image = repostArticle!!.largeCoverUrl ?: repostArticle!!.middleCoverUrl
        VideoRepostMediaModel(repostArticle!!.groupId, repostArticle!!.itemId, image, this, repostArticle!!,repostArticle!!.buildBzContentModel(isRepost= true),repostArticle!!.buildBzVideoMediaModel(coverListType = groupId), repostArticle!!.delete)
    } else{
        null
    }
}

/**
 * The gallery card pairs this article's content with its gallery cover built in repost mode.
 */
fun BuzzArticle.buildBzImageTextMediaModel(): GalleryCardItem {
    return GalleryCardItem(groupId,itemId,this, buildBzContentModel(true),buildBzGalleryCoverModel(true))
}

fun BuzzArticle.buildBzImageRepostMediaModel(): GalleryMediaModel?{
    return if (repostArticle != null){
        val image = repostArticle!!.largeCoverUrl ?: repostArticle!!.middleCoverUrl
        GalleryMediaModel(repostArticle!!.groupId,repostArticle!!.itemId,image,this, repostArticle!!,repostArticle!!.buildBzContentModel(status = true,isRepost= true),repostArticle!!.buildBzGalleryCoverModel(true), repostArticle!!.delete)
    } else{
        null
    }
}

fun BuzzArticle.buildBzTextRepostModel(): MusicMediaModel? {
    return if (repostArticle != null) {
        MusicMediaModel(
            repostArticle!!.groupId,
            repostArticle!!.itemId,
            repostArticle!!.buildBzContentModel(status = true, isRepost = true),
            repostArticle!!.delete,
            repostArticle!!
        )
    } else{
        null
    }
}

/**
 * Content is built with status false and isRepostContent, so the model carries empty titles and no
 * spans. The media is the inner article's own image-text card.
 */
fun BuzzArticle.buildBzImageTextRepostModel(): ImageCoverModel? {
    return if (repostArticle != null){
        ImageCoverModel(repostArticle!!.groupId,
            repostArticle!!.itemId, this,repostArticle!!,
            repostArticle!!.buildBzContentModel(status = false,isRepost= true,isRepostContent = true),
            repostArticle!!.buildBzImageTextMediaModel(), repostArticle!!.delete)
    } else{
        null
    }
}

/**
 * The poll cover gets the outer article's groupId as its coverListType instead of the inner one's
 * default.
 */
fun BuzzArticle.buildBzPollRepostCoverModel(): PollMediaModel? {
    return if (repostArticle != null){
        PollMediaModel(repostArticle!!.groupId,repostArticle!!.itemId, this, repostArticle!!,
            repostArticle!!.buildBzContentModel(status = true,isRepost= true),
            repostArticle!!.buildBzPollCoverModel(true, groupId), repostArticle!!.delete)
    } else{
        null
    }
}

/**
 * Returns the first positive video size among the share download URLs, or 0 when the info, the
 * list or any positive size is missing.
 */
fun BuzzArticle.getVideoSize(): Long {
    return shareDownloadVideoInfo?.urlList?.firstOrNull {
        it.videoSize > 0L
    }?.let {
        it.videoSize
    } ?: 0L
}

fun BuzzArticle.buildBzPollCoverModel(
    isDelete: Boolean = false,
    coverListType: Long = groupId
): PollCoverModel {
    return PollCoverModel(
            groupId,
        itemId,
        pollInfo,
        this,
        isDelete,
        coverListType

    )
}

/**
 * Cover source order: the first entry of a non-empty imageList, then coverGif (also passed as an
 * extra argument), then the large or middle cover with no image list.
 */
fun BuzzArticle.buildBzGalleryCoverModel(
    isRepost: Boolean
): GalleryCoverModel {
    val pairs = if (!imageList.isNullOrEmpty()) {
        GalleryCoverModel(
            groupId,
            itemId,
            imageList!![0],
            imageList,
            this,isRepost,songItem
        )
    } else if (coverGif != null) {
        GalleryCoverModel(
            groupId,
            itemId,
            coverGif!!,
            imageList,
            this,isRepost,songItem,coverGif
        )
    } else {
        GalleryCoverModel(
            groupId,
            itemId,
            largeCoverUrl ?: middleCoverUrl,
            null,
            this,
            isRepost,
            songItem
        )
    }
    return pairs
}
/**
 * Maps the list style to an IM type: gallery or single image styles give 1, video list styles give
 * 3, and anything else gives 0.
 */
fun BuzzArticle.getBuzzCardIMType(): Int{
    return when {
        GalleryImageCard.matchesListStyle(listStyle) -> {
            1
        }
        SingleImageCard.matchesListStyle(listStyle) -> {
            1
        }
        VideoCardModel.isVideoListStyle(listStyle) -> {
            3
        }
        else -> {
            0
        }
    }
}
fun BuzzArticle.buildIMPostModel(): IMPostModel{
    val imType = getBuzzCardIMType()

    // The IM type selects the image: type 1 uses the first imageList entry's size, GIF flag and
    // URI, and all four are null when the list is empty. Type 3 uses the large or middle cover
    // without a GIF flag. Other types send no image, and the last argument is the image count.
    return IMPostModel(imType,groupId,itemId, mediaId,articleClass,title,when(getBuzzCardIMType()){
        1 ->{
            IMImageModel(imageList?.getOrNull(0)?.width,imageList?.getOrNull(0)?.height,imageList?.getOrNull(0)?.isGifMimeType(),imageList?.getOrNull(0)?.originalUri)
        }
        2 ->{
            IMImageModel(liveRoomInfo?.coverUrl?.width,liveRoomInfo?.coverUrl?.height,null,liveRoomInfo?.coverUrl?.originalUri)
        }
        3 ->{
            val image = largeCoverUrl ?: middleCoverUrl
            IMImageModel(image?.width,image?.height,null,image?.originalUri)
        }
        else ->{
            null
        }
    },imageList?.size)
}

/**
 * The SpipeItem is typed as an article. digNum fills both the digg and like counts after toInt
 * conversion, and favorite maps to the repin flag.
 */
fun BuzzActionModel.buildSpipeItem(): SpipeItem {
    val item = SpipeItem(ItemType.ARTICLE, groupId, itemId, 0)
    item.mBuryCount = buryNum
    item.mDiggCount = digNum.toInt()
    item.mCommentCount = commentNum
    item.mLikeCount = digNum.toInt()
    item.mUserBury = userBury
    item.mUserDigg = userDig
    item.mUserRepin = userFavorite
    return item
}
