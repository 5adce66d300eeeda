/*
 * Gives EventBus a prebuilt table of subscriber handlers, so registering one of the listed classes
 * does not require scanning its methods. A static initializer builds one SimpleSubscriberInfo per
 * subscriber class and stores it in a shared map through putSubscriberInfo. Each entry names
 * handler methods with the event parameter type they accept and the thread they run on. EventBus
 * calls getSubscriberInfo with a subscriber's class during registration and gets back the matching
 * entry, or null when the class is not listed. The map is filled once at class initialization,
 * before any lookup can run.
 */
package com.ss.android.buzz.feed.impl;

import com.ss.android.application.article.buzzad.model.AdDislikeAndReportReason;
import com.ss.android.application.article.detail.BuzzDetailContentActivity;
import com.ss.android.application.article.detail.BuzzDetailContentFragment;
import com.ss.android.application.article.share.data.VideoShareParams;
import com.ss.android.application.article.video.event.RecordBase;
import com.ss.android.application.article.video.VideoConfig;
import com.ss.android.application.article.video.FlagHolder;
import com.ss.android.article.ugc.event.UgcEditArticleSuccessEvent;
import com.ss.android.bean.flag.BoolFlag;
import com.ss.android.bean.flag.ErrorInfo;
import com.ss.android.bean.flag.MediaKey;
import com.ss.android.bean.flag.MediaSlot;
import com.ss.android.buzz.BuzzTopicDetailFragmentV2;
import com.ss.android.buzz.TopicDoubleTapHandler;
import com.ss.android.buzz.comment.listener.CommentDetailDismissEvent;
import com.ss.android.buzz.comment.listener.CommentDetailShowEvent;
import com.ss.android.buzz.device.Payload;
import com.ss.android.buzz.eventbus.ArticleLoadEvent;
import com.ss.android.buzz.eventbus.BatchEvent;
import com.ss.android.buzz.eventbus.BooleanEvent;
import com.ss.android.buzz.eventbus.BuzzActionEvent;
import com.ss.android.buzz.eventbus.BuzzIdEvent;
import com.ss.android.buzz.eventbus.CleanFeedEvent;
import com.ss.android.buzz.eventbus.DownloadEvent;
import com.ss.android.buzz.eventbus.FeedItemEvent;
import com.ss.android.buzz.eventbus.ItemSelectEvent;
import com.ss.android.buzz.eventbus.LocalDataEvent;
import com.ss.android.buzz.eventbus.ProfileEvent;
import com.ss.android.buzz.eventbus.ProgressEvent;
import com.ss.android.buzz.eventbus.TimedEvent;
import com.ss.android.buzz.eventbus.UserIdEvent;
import com.ss.android.buzz.eventbus.statistic.RefreshProfileActionEvent;
import com.ss.android.buzz.eventbus.statistic.StatisticEvent;
import com.ss.android.buzz.eventbus.statistic.VideoCommentCloseEvent;
import com.ss.android.buzz.feed.ad.presenter2.BuzzFeedAdPresenter;
import com.ss.android.buzz.feed.ad.presenter.newcard.BuzzFeedAdPresenterNewCard;
import com.ss.android.buzz.feed.ad.view.AdVideoFullscreenLayer;
import com.ss.android.buzz.feed.ad.view.BuzzAdFeedToolBarLayer;
import com.ss.android.buzz.feed.ad.view.BuzzAdImmersiveVerticalView;
import com.ss.android.buzz.feed.card.videocard.presenter.BuzzVideoCardPresenter;
import com.ss.android.buzz.feed.component.doublelike.BuzzDoubleClickLikeView;
import com.ss.android.buzz.feed.component.head.userhead.BuzzUserHeadPresenter;
import com.ss.android.buzz.feed.component.interactionbar.InteractionBarEventHandler;
import com.ss.android.buzz.feed.component.mediacover.model.FeedVideoPlayEvent;
import com.ss.android.buzz.feed.component.mediacover.model.FeedVideoPlayStateEvent;
import com.ss.android.buzz.feed.component.mediacover.presenter.BuzzVideoMediaPresenter;
import com.ss.android.buzz.feed.component.mediacover.view.BuzzVideoMediaViewNewCard;
import com.ss.android.buzz.feed.component.mediacover.view.ItemKey;
import com.ss.android.buzz.feed.component.share.ShareGuideParams;
import com.ss.android.buzz.feed.framework.AbsFeedFragment;
import com.ss.android.buzz.feed.framework.extend.BuzzFeedEventSubscriber;
import com.ss.android.buzz.feed.kolrecommend.KolRecommendViewHolder;
import com.ss.android.buzz.home.category.follow.FollowFeedFragment;
import com.ss.android.buzz.home.category.follow.FollowUtils;
import com.ss.android.buzz.home.category.popular.PopularCardEventHandler;
import com.ss.android.buzz.home.category.popular.PopularFeedFragment;
import com.ss.android.buzz.home.category.secondcategory.SecondCategoryEventHandler;
import com.ss.android.buzz.home.category.secondcategory.SecondCategoryFeedFragment;
import com.ss.android.buzz.home.topic.TopicHolder;
import com.ss.android.buzz.immersive.BuzzImmersiveFragment;
import com.ss.android.buzz.immersive.BuzzImmersiveVerticalActivity;
import com.ss.android.buzz.immersive.Layer.BackEvent;
import com.ss.android.buzz.immersive.Layer.ImmersiveVideoLayer;
import com.ss.android.buzz.immersive.ad.AdImmersiveToolBarLayer;
import com.ss.android.buzz.immersive.ad.BuzzImmersiveAdCardPresenter;
import com.ss.android.buzz.immersive.presenter.BuzzImmersiveActionBarPresenter;
import com.ss.android.buzz.immersive.presenter.BuzzVideoFeedCardPresenter;
import com.ss.android.buzz.immersive.view.BuzzDarkVerticalUserHeadView;
import com.ss.android.buzz.immersive.view.BuzzDarkVerticalVideoMediaViewNewCard;
import com.ss.android.buzz.immersive.view.BuzzDarkVideoMediaViewNewCard;
import com.ss.android.buzz.immersive.view.ImmersiveItemHolder;
import com.ss.android.buzz.immersive.view.ImmersiveState;
import com.ss.android.buzz.immersive.view.ImmersiveVoiceClickEvent;
import com.ss.android.buzz.nativeprofile.BuzzNativeProfileGalleryFragment;
import com.ss.android.buzz.nativeprofile.BuzzNativeProfileGroupsFragment;
import com.ss.android.buzz.nativeprofile.BuzzNativeProfilePostFragment;
import com.ss.android.buzz.nativeprofile.BuzzNativeProfileSavedFragment;
import com.ss.android.buzz.onekeyfollow.OneKeyFollowUtils;
import com.ss.android.buzz.photoviewer.BuzzMediaViewerActivity;
import com.ss.android.buzz.photoviewer.BuzzPhotoViewerActivity;
import com.ss.android.buzz.topicdetail.state.TopicDetailEmptyState;
import com.ss.android.buzz.ug.guide.UgShareGuideManager;
import com.ss.android.detailaction.BottomActionDialog;
import com.ss.android.uilib.feed.placeholder.FeedPlaceholder;
import com.ss.ttvideoframework.control.FragmentHolder;
import com.ss.ttvideoframework.control.FragmentRef;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Index mapping each subscriber class to the event methods it subscribes to.
 */
public final class BuzzEventSubscriberIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class. Being static, it is shared by every instance of the
     * index and filled once when the class initializes. Each value holds the handler method names,
     * their event parameter types and their thread modes, which EventBus resolves when a
     * subscriber of that class registers.
     */
    public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Must be created before the calls below, because putSubscriberInfo writes into this field
        // and would fail on null. A HashMap lookup matches only the exact Class object, so a
        // subclass of a listed subscriber gets nothing from its parent's entry.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // In each entry the first argument is the class EventBus sees at registration. The true is
        // the library's should-check-superclass flag, set the same way for every entry here. Each
        // SubscriberMethodInfo names one handler and the single event type it takes. The library
        // resolves handlers by that name and parameter type, so renaming a handler or changing its
        // parameter must be matched here, or resolving the entry fails. ThreadMode.MAIN runs the
        // handler on the Android main thread, directly when posted from it and queued otherwise.
        putSubscriberInfo(new SimpleSubscriberInfo(BuzzNativeProfileSavedFragment.class, true, new SubscriberMethodInfo[] {
				new SubscriberMethodInfo("onRefreshEvent", ProfileEvent.class, ThreadMode.MAIN),
		}));

        putSubscriberInfo(new SimpleSubscriberInfo(BuzzUserHeadPresenter.class, true, new SubscriberMethodInfo[] {
				new SubscriberMethodInfo("onGroupModified", ProgressEvent.class, ThreadMode.MAIN),
		}));

        putSubscriberInfo(new SimpleSubscriberInfo(BuzzTopicDetailFragmentV2.class, true, new SubscriberMethodInfo[] {
				new SubscriberMethodInfo("onDeleteEvent", ItemSelectEvent.class, ThreadMode.MAIN),
		}));

        // Each handler in a class is matched to posted events on its own by parameter type. A
        // FeedItemEvent reaches onRefreshEvent here and a DownloadEvent reaches
        // onFavorInActionDialogEvent. The same event type can also be listed under many classes,
        // as FeedItemEvent is below, and then every registered instance of each of those classes
        // receives the one post.
        putSubscriberInfo(new SimpleSubscriberInfo(InteractionBarEventHandler.class, true, new SubscriberMethodInfo[] {
				new SubscriberMethodInfo("onRefreshEvent", FeedItemEvent.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onFavorInActionDialogEvent", DownloadEvent.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onDoubleDigEvent", UserIdEvent.class, ThreadMode.MAIN),
		}));

        putSubscriberInfo(new SimpleSubscriberInfo(BuzzNativeProfileGroupsFragment.class, true, new SubscriberMethodInfo[] {
				new SubscriberMethodInfo("onRefreshEvent", ProfileEvent.class, ThreadMode.MAIN),
		}));

        // Five handlers, all on the main thread. The last three, taking MediaSlot, ErrorInfo and
        // MediaKey, are listed with the same names and types under BuzzVideoCardPresenter and
        // BuzzMediaViewerActivity. One post of those types therefore reaches every such subscriber
        // that is registered.
        putSubscriberInfo(new SimpleSubscriberInfo(BuzzVideoFeedCardPresenter.class, true, new SubscriberMethodInfo[] {
				new SubscriberMethodInfo("onToolBarShowing", ImmersiveState.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onToolBarHiding", ImmersiveItemHolder.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onDownloadProgressEvent", MediaSlot.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onDownloadExceptionEvent", ErrorInfo.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onDownloadCancelEvent", MediaKey.class, ThreadMode.MAIN),
		}));

        putSubscriberInfo(new SimpleSubscriberInfo(BuzzImmersiveActionBarPresenter.class, true, new SubscriberMethodInfo[] {
				new SubscriberMethodInfo("onActionEvent", TimedEvent.class, ThreadMode.MAIN),
		}));

        // onArticleEdited gives no thread mode, so the library default POSTING applies: the
        // handler runs on whatever thread posted the UgcEditArticleSuccessEvent.
        // BuzzFeedEventSubscriber lists the same event with MAIN, so a single post of this event
        // can be handled on different threads depending on the subscriber.
        putSubscriberInfo(new SimpleSubscriberInfo(BuzzMediaViewerActivity.class, true, new SubscriberMethodInfo[] {
				new SubscriberMethodInfo("onDownloadProgressEvent", MediaSlot.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onDownloadExceptionEvent", ErrorInfo.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onActionEvent", TimedEvent.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onArticleEdited", UgcEditArticleSuccessEvent.class),
		}));

        // The parameter type is the nested class TimedEvent.DetailedTimedEvent, not TimedEvent as
        // used by the onActionEvent entries. EventBus matches by the declared type. With its
        // default event inheritance, a posted subtype also reaches handlers declared for its
        // supertypes.
        putSubscriberInfo(new SimpleSubscriberInfo(BuzzDoubleClickLikeView.class, true, new SubscriberMethodInfo[] {
				new SubscriberMethodInfo("onShowDoubleClickLikeAnimEvent", TimedEvent.DetailedTimedEvent.class, ThreadMode.MAIN),
		}));

        // onReviewPass uses ThreadMode.BACKGROUND. A Payload posted from the main thread is handed
        // to the library's background thread, and one posted from any other thread is handled on
        // that thread. Either way the handler can run off the main thread. onDeleteEvent in the
        // same class still runs on the main thread.
        putSubscriberInfo(new SimpleSubscriberInfo(PopularCardEventHandler.class, true, new SubscriberMethodInfo[] {
				new SubscriberMethodInfo("onReviewPass", Payload.class, ThreadMode.BACKGROUND),
				new SubscriberMethodInfo("onDeleteEvent", ItemSelectEvent.class, ThreadMode.MAIN),
		}));

        // Same handler names, event types and thread modes as the PopularCardEventHandler entry,
        // so one Payload or ItemSelectEvent post reaches both classes when both are registered.
        putSubscriberInfo(new SimpleSubscriberInfo(SecondCategoryEventHandler.class, true, new SubscriberMethodInfo[] {
				new SubscriberMethodInfo("onReviewPass", Payload.class, ThreadMode.BACKGROUND),
				new SubscriberMethodInfo("onDeleteEvent", ItemSelectEvent.class, ThreadMode.MAIN),
		}));

        putSubscriberInfo(new SimpleSubscriberInfo(FollowFeedFragment.class, true, new SubscriberMethodInfo[] {
				new SubscriberMethodInfo("onOneKeyFollowSuccess", OneKeyFollowUtils.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("handleFirstFrameDoneEvent", BooleanEvent.class, ThreadMode.MAIN),
		}));

        // Ten handlers, all on the main thread. While a class has an entry here, EventBus takes
        // its handlers from this entry rather than scanning the class. A new subscribing method
        // added to that class is therefore only delivered through the index once a matching
        // SubscriberMethodInfo is added here.
        putSubscriberInfo(new SimpleSubscriberInfo(BuzzFeedEventSubscriber.class, true, new SubscriberMethodInfo[] {
				new SubscriberMethodInfo("onCleanFeed", CleanFeedEvent.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onActionEvent", TimedEvent.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("checkIfEmpty", FeedPlaceholder.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("refreshFeedByPositions", ArticleLoadEvent.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("hideCardEvent", FeedItemEvent.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("refreshPollCardState", BuzzActionEvent.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onInsertCardsEvent", LocalDataEvent.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onDeleteCardsEvent", BatchEvent.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onArticleEdited", UgcEditArticleSuccessEvent.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onReceiveShareActionEvent", VideoShareParams.class, ThreadMode.MAIN),
		}));

        // Nine handlers, all on the main thread. Several of their event types, among them
        // TimedEvent, ItemSelectEvent, FeedItemEvent and VideoShareParams, are also listed for
        // other classes. A single post can update this fragment and those subscribers together
        // when they are registered.
        putSubscriberInfo(new SimpleSubscriberInfo(BuzzDetailContentFragment.class, true, new SubscriberMethodInfo[] {
				new SubscriberMethodInfo("onVideoCommentCountRefreshEvent", RecordBase.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onActionEvent", TimedEvent.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onCommentDetailExit", CommentDetailDismissEvent.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onCommentDetailEnter", CommentDetailShowEvent.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onArticleDelete", ItemSelectEvent.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onRefreshEvent", FeedItemEvent.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onPollSuccess", BuzzActionEvent.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onReceiveShareActionEvent", VideoShareParams.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onPinOrUnPinEvent", BuzzIdEvent.class, ThreadMode.MAIN),
		}));

        // BoolFlag is also handled as onMuteChanged by BuzzImmersiveAdCardPresenter and
        // BuzzDarkVerticalUserHeadView. A single BoolFlag post reaches every registered instance
        // of the three classes.
        putSubscriberInfo(new SimpleSubscriberInfo(BuzzAdImmersiveVerticalView.class, true, new SubscriberMethodInfo[] {
				new SubscriberMethodInfo("onMuteChanged", BoolFlag.class, ThreadMode.MAIN),
		}));

        putSubscriberInfo(new SimpleSubscriberInfo(TopicDoubleTapHandler.class, true, new SubscriberMethodInfo[] {
				new SubscriberMethodInfo("onScrollTopEvent", TopicDetailEmptyState.class, ThreadMode.MAIN),
		}));

        // Applies only to lookups made with this exact class. Any other class registering, related
        // or not, gets its own entry or null.
        putSubscriberInfo(new SimpleSubscriberInfo(AbsFeedFragment.class, true, new SubscriberMethodInfo[] {
				new SubscriberMethodInfo("onAction", TimedEvent.class, ThreadMode.MAIN),
		}));

        putSubscriberInfo(new SimpleSubscriberInfo(BuzzNativeProfilePostFragment.class, true, new SubscriberMethodInfo[] {
				new SubscriberMethodInfo("onInsertCardsEvent", LocalDataEvent.class, ThreadMode.MAIN),
		}));

        // onFeedVideoPlay here takes FeedVideoPlayStateEvent, while BuzzFeedAdPresenter and
        // BuzzVideoMediaPresenter declare FeedVideoPlayEvent under the same name. Matching is by
        // type, not name, so these are different subscriptions despite the shared method name.
        putSubscriberInfo(new SimpleSubscriberInfo(BuzzFeedAdPresenterNewCard.class, true, new SubscriberMethodInfo[] {
				new SubscriberMethodInfo("onFeedVideoPlay", FeedVideoPlayStateEvent.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onAdReport", AdDislikeAndReportReason.class, ThreadMode.MAIN),
		}));

        putSubscriberInfo(new SimpleSubscriberInfo(PopularFeedFragment.class, true, new SubscriberMethodInfo[] {
				new SubscriberMethodInfo("onTopicJoined", TopicHolder.class, ThreadMode.MAIN),
		}));

        putSubscriberInfo(new SimpleSubscriberInfo(BuzzVideoMediaViewNewCard.class, true, new SubscriberMethodInfo[] {
				new SubscriberMethodInfo("onNewVideoPlaying", ItemKey.class, ThreadMode.MAIN),
		}));

        putSubscriberInfo(new SimpleSubscriberInfo(SecondCategoryFeedFragment.class, true, new SubscriberMethodInfo[] {
				new SubscriberMethodInfo("onShareGuideEvent", ShareGuideParams.class, ThreadMode.MAIN),
		}));

        putSubscriberInfo(new SimpleSubscriberInfo(BuzzNativeProfileGalleryFragment.class, true, new SubscriberMethodInfo[] {
				new SubscriberMethodInfo("onInsertCardsEvent", LocalDataEvent.class, ThreadMode.MAIN),
		}));

        // BottomActionDialog.ShowEvent and DismissEvent are matched as separate event types, each
        // routed to its own handler. FragmentHolder and FragmentRef likewise select between the
        // two visibility handlers purely by the posted type.
        putSubscriberInfo(new SimpleSubscriberInfo(BuzzDarkVideoMediaViewNewCard.class, true, new SubscriberMethodInfo[] {
				new SubscriberMethodInfo("onMediaViewFragmentInvisible", FragmentHolder.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onMediaViewFragmentVisible", FragmentRef.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onCacheInfo", VideoConfig.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onActionDialogShow", BottomActionDialog.ShowEvent.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onActionDialogDismiss", BottomActionDialog.DismissEvent.class, ThreadMode.MAIN),
		}));

        // The same three download handlers with the same types as the tail of the
        // BuzzVideoFeedCardPresenter entry, all on the main thread.
        putSubscriberInfo(new SimpleSubscriberInfo(BuzzVideoCardPresenter.class, true, new SubscriberMethodInfo[] {
				new SubscriberMethodInfo("onDownloadProgressEvent", MediaSlot.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onDownloadExceptionEvent", ErrorInfo.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onDownloadCancelEvent", MediaKey.class, ThreadMode.MAIN),
		}));

        // These four handlers, with identical names, types and modes, also appear under
        // ImmersiveVideoLayer. StatisticEvent and VideoCommentCloseEvent also go to
        // BuzzVideoMediaPresenter and AdVideoFullscreenLayer.
        putSubscriberInfo(new SimpleSubscriberInfo(AdImmersiveToolBarLayer.class, true, new SubscriberMethodInfo[] {
				new SubscriberMethodInfo("receiveHideCardEvent", FeedItemEvent.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onBackEvent", BackEvent.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onVideoCommentCloseEvent", VideoCommentCloseEvent.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onCommentClickEvent", StatisticEvent.class, ThreadMode.MAIN),
		}));

        putSubscriberInfo(new SimpleSubscriberInfo(BuzzImmersiveFragment.class, true, new SubscriberMethodInfo[] {
				new SubscriberMethodInfo("onImmersiveVoiceClick", ImmersiveVoiceClickEvent.class, ThreadMode.MAIN),
		}));

        // Shares four handlers with AdImmersiveToolBarLayer and adds onChangeResolution for
        // FlagHolder posts.
        putSubscriberInfo(new SimpleSubscriberInfo(ImmersiveVideoLayer.class, true, new SubscriberMethodInfo[] {
				new SubscriberMethodInfo("onChangeResolution", FlagHolder.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("receiveHideCardEvent", FeedItemEvent.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onBackEvent", BackEvent.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onVideoCommentCloseEvent", VideoCommentCloseEvent.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onCommentClickEvent", StatisticEvent.class, ThreadMode.MAIN),
		}));

        putSubscriberInfo(new SimpleSubscriberInfo(BuzzImmersiveVerticalActivity.class, true, new SubscriberMethodInfo[] {
				new SubscriberMethodInfo("refreshVerticalImmersiveProfileFragmentAction", RefreshProfileActionEvent.class, ThreadMode.MAIN),
		}));

        // Lists the same two handlers and types as the start of the BuzzVideoFeedCardPresenter
        // entry, so ImmersiveState and ImmersiveItemHolder posts reach both.
        putSubscriberInfo(new SimpleSubscriberInfo(BuzzDarkVerticalVideoMediaViewNewCard.class, true, new SubscriberMethodInfo[] {
				new SubscriberMethodInfo("onToolBarShowing", ImmersiveState.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onToolBarHiding", ImmersiveItemHolder.class, ThreadMode.MAIN),
		}));

        putSubscriberInfo(new SimpleSubscriberInfo(BuzzImmersiveAdCardPresenter.class, true, new SubscriberMethodInfo[] {
				new SubscriberMethodInfo("onMuteChanged", BoolFlag.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onAdReport", AdDislikeAndReportReason.class, ThreadMode.MAIN),
		}));

        putSubscriberInfo(new SimpleSubscriberInfo(KolRecommendViewHolder.class, true, new SubscriberMethodInfo[] {
				new SubscriberMethodInfo("onTabSelected", FollowUtils.class, ThreadMode.MAIN),
		}));

        putSubscriberInfo(new SimpleSubscriberInfo(BuzzAdFeedToolBarLayer.class, true, new SubscriberMethodInfo[] {
				new SubscriberMethodInfo("receiveHideCardEvent", FeedItemEvent.class, ThreadMode.MAIN),
		}));

        // onArticleEdited again has no thread mode and runs on the posting thread, while
        // onActionEvent is forced onto the main thread.
        putSubscriberInfo(new SimpleSubscriberInfo(BuzzPhotoViewerActivity.class, true, new SubscriberMethodInfo[] {
				new SubscriberMethodInfo("onActionEvent", TimedEvent.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onArticleEdited", UgcEditArticleSuccessEvent.class),
		}));

        putSubscriberInfo(new SimpleSubscriberInfo(UgShareGuideManager.class, true, new SubscriberMethodInfo[] {
				new SubscriberMethodInfo("onGetPostInfoEvent", LocalDataEvent.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onShareGuideEvent", ShareGuideParams.class, ThreadMode.MAIN),
		}));

        putSubscriberInfo(new SimpleSubscriberInfo(BuzzDarkVerticalUserHeadView.class, true, new SubscriberMethodInfo[] {
				new SubscriberMethodInfo("onMuteChanged", BoolFlag.class, ThreadMode.MAIN),
		}));

        // onFeedVideoPlay takes FeedVideoPlayEvent here, the same type as in BuzzFeedAdPresenter.
        // Posts of FeedVideoPlayStateEvent go to BuzzFeedAdPresenterNewCard instead.
        putSubscriberInfo(new SimpleSubscriberInfo(BuzzVideoMediaPresenter.class, true, new SubscriberMethodInfo[] {
				new SubscriberMethodInfo("onCommentClickEvent", StatisticEvent.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onVideoCommentCloseEvent", VideoCommentCloseEvent.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onFeedVideoPlay", FeedVideoPlayEvent.class, ThreadMode.MAIN),
		}));

        putSubscriberInfo(new SimpleSubscriberInfo(AdVideoFullscreenLayer.class, true, new SubscriberMethodInfo[] {
				new SubscriberMethodInfo("onVideoCommentCloseEvent", VideoCommentCloseEvent.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onCommentClickEvent", StatisticEvent.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onReceiveShareActionEvent", VideoShareParams.class, ThreadMode.MAIN),
		}));

        // Only handler for this class, with no thread mode, so it runs on the posting thread like
        // the other onArticleEdited entries without a mode.
        putSubscriberInfo(new SimpleSubscriberInfo(BuzzDetailContentActivity.class, true, new SubscriberMethodInfo[] {
				new SubscriberMethodInfo("onArticleEdited", UgcEditArticleSuccessEvent.class),
		}));

        // Entries can be listed in any order because each uses a different class key. A repeated
        // class would silently replace the earlier entry.
        putSubscriberInfo(new SimpleSubscriberInfo(BuzzFeedAdPresenter.class, true, new SubscriberMethodInfo[] {
				new SubscriberMethodInfo("onFeedVideoPlay", FeedVideoPlayEvent.class, ThreadMode.MAIN),
				new SubscriberMethodInfo("onAdReport", AdDislikeAndReportReason.class, ThreadMode.MAIN),
		}));

    }

    /**
     * Stores the entry under the class returned by its getSubscriberClass. Being public and
     * static, it can also add or replace entries after initialization. A second entry for the same
     * class overwrites the first, because HashMap.put keeps one value per key.
     */
    public static void putSubscriberInfo(SubscriberInfo subscriberInfo) {
        SUBSCRIBER_INDEX.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    /**
     * Called by EventBus with a subscriber's class when this index has been added to its builder.
     * It returns the stored entry, or null for a class that is not listed, in which case EventBus
     * falls back to finding that class's handlers itself. Both branches below simply pass the
     * map's result through.
     */
    @Override
    public final SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
