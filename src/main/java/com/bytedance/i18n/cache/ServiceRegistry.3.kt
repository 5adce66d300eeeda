/*
 * Maps a Java Class object to a fixed integer cost with one lookup in the ServiceRegistry
 * singleton. The lookup is a when expression that compares the given class with class literals by
 * equality, trying them from top to bottom. Only an exact class matches, so a subclass, or an
 * implementation of a listed interface, falls through to the else branch and gets 0. The function
 * reads and writes no state, so its result depends only on the argument. Costs returned by this
 * table range from 0 to 6.
 */
package com.bytedance.i18n.cache

import java.util.concurrent.ConcurrentHashMap

object ServiceRegistry {
    // Cost assigned to each service class; classes that are not listed get 0.
    @JvmStatic
    fun <T: Any> getCost(key: Class<T>): Int = when (key) {
        // Its entries 0, 1 and 5 are in ServiceRegistry.kt as SubscriberInfoIndex.
        org.greenrobot.eventbus.a.d::class.java -> 6
        // 8 is the highest cost in the table, so any code that compares or sums costs should
        // expect this as the top value.
        // Its entries Ns, Sk, Sm, E1, Fp and Tz (six of these eight) are in ServiceRegistry.kt as
        // LayoutEntry.
        com.bytedance.i18n.business.framework.init.service.TrackableEvents::class.java -> 1
        // Worked case: getCost(ImageConfig::class.java) fails every branch above, matches here and
        // returns 1. getCost(String::class.java) matches no branch and returns 0 from else.
        com.ss.android.framework.image.manager.ImageConfig::class.java -> 1
        com.bytedance.i18n.business.framework.init.service.AppStateListener::class.java -> 1
        com.ss.android.buzz.topicdetail.TopicShareDialogHandler::class.java -> 2
        // This branch and the first one are the only two that return 6, the highest value in the
        // table. When a lookup reaches a matching branch it stops there, and later branches are
        // never compared.
        com.ss.android.application.article.share.refactor.handler.ShareHandler::class.java -> 6
        // 4 appears only here, so it is the one value between 2 and 6 in the table.
        com.ss.android.buzz.watermark.refactor.WatermarkGenerator::class.java -> 4
        com.bytedance.i18n.business.guide.service.UgcGuideListener::class.java -> 2
        com.bytedance.i18n.business.guide.service.GuideViewFactory::class.java -> 1
        com.bytedance.i18n.business.guide.service.GuideOverlayPresenter::class.java -> 1
        com.ss.android.buzz.privacy.service.data.PrivacyStore::class.java -> 2
        com.bytedance.i18n.business.setting.repository.SettingRepository::class.java -> 2
        com.bytedance.i18n.business.largeimage.service.LargeImageSupport::class.java -> 2
        // In the push group, the classes from here through PushChannelState cost 2 and the ones
        // from PushRecordStore onward cost 1. Each is matched as its own exact class, so no shared
        // supertype of them picks up these costs.
        com.bytedance.i18n.business.framework.push.service.PushTimerFactory::class.java -> 2
        com.bytedance.i18n.business.framework.push.service.PushJobFactory::class.java -> 2
        com.bytedance.i18n.business.framework.push.service.PushIdGenerator::class.java -> 2
        com.bytedance.i18n.business.framework.push.service.PushNotifier::class.java -> 2
        com.bytedance.i18n.business.framework.push.service.PushAlarmReceiver::class.java -> 2
        com.bytedance.i18n.business.framework.push.service.PushChannelState::class.java -> 2
        com.bytedance.i18n.business.framework.push.service.PushRecordStore::class.java -> 1
        com.bytedance.i18n.business.framework.push.service.PushTimer::class.java -> 1
        com.bytedance.i18n.business.framework.push.service.PushLogger::class.java -> 1
        com.bytedance.i18n.business.framework.push.service.PushConfigStore::class.java -> 1
        com.c.a.a.a.a_2::class.java -> 2
        com.ss.android.buzz.social.SocialShareHandler::class.java -> 2
        com.ss.android.application.social.ShareSessionFactory::class.java -> 1
        // This SocialMarker and the one in the application.social package further down are
        // different Class objects, so each needs its own branch. Both cost 2.
        com.ss.android.buzz.social.SocialMarker::class.java -> 2
        com.ss.android.application.social.SocialFeatureGate::class.java -> 2
        com.ss.android.application.social.account.AccountSessionHolder::class.java -> 1
        com.ss.android.buzz.login.sendcode.SendCodeDialogFactory::class.java -> 2
        com.ss.android.application.social.SocialMarker::class.java -> 2
        com.ss.android.article.ugc.depend.UgcConfig::class.java -> 2
        // The legacy network, connectivity, process and crash services in this block cost 1. The
        // exceptions are the net client callback and the app info store, which cost 2.
        com.bytedance.i18n.business.framework.legacy.service.network.CacheStore::class.java -> 1
        com.bytedance.i18n.business.framework.legacy.service.connectivity.NetworkStateProvider::class.java -> 1
        com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClientCallback::class.java -> 2
        com.bytedance.i18n.business.framework.legacy.service.appinfo.AppInfoStore::class.java -> 2
        com.bytedance.i18n.business.framework.legacy.service.process.ProcessInfoProvider::class.java -> 1
        com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClientHeader::class.java -> 1
        com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClientRequest::class.java -> 1
        com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClientResponse::class.java -> 1
        com.bytedance.i18n.business.framework.legacy.service.crash.CrashReporter::class.java -> 1
        com.bytedance.i18n.business.video.facade.service.thumbnail.VideoThumbnailBinder::class.java -> 1
        // In the video group the thumbnail binder costs 1 and the quality service costs 2.
        com.bytedance.i18n.business.video.facade.service.quality2.VideoQualityService::class.java -> 2
        com.bytedance.testchooser.MediaQuery::class.java -> 2
        com.bytedance.testchooser.viewmodel.ChooserViewModel::class.java -> 2
        // In the share block, the handler factory, the watermark provider and saver, the URI
        // fetcher and ShareChannelImpl cost 2, and the title, subtitle, launcher, fetcher and tag
        // entries cost 1.
        com.ss.android.application.share.service.ShareHandlerFactory::class.java -> 2
        com.ss.android.application.share.service.WatermarkProvider::class.java -> 2
        com.ss.android.application.social.fetcher.ShareFetcher::class.java -> 1
        com.ss.android.application.social.impl2.ShareChannelImpl::class.java -> 2
        com.ss.android.application.share.service.ShareUriFetcher::class.java -> 2
        com.ss.android.application.article.share.core.ShareTitleProvider::class.java -> 1
        com.ss.android.application.article.share.core.ShareLauncher::class.java -> 1
        com.ss.android.application.social.backhelper.ShareServiceProvider::class.java -> 1
        com.ss.android.application.article.share.ShareTagInterface2::class.java -> 1
        com.ss.android.application.share.service.WatermarkSaver::class.java -> 2
        com.ss.android.application.article.share.ShareSubtitleProvider::class.java -> 1
        com.ss.android.buzz.db.ReminderDao::class.java -> 1
        com.ss.android.article.ugc.workspace.UgcWorkspace::class.java -> 1
        com.ss.android.buzz.discover.state.DiscoverState::class.java -> 1
        com.ss.android.utils.plugin.PluginCallback::class.java -> 1
        com.ss.android.buzz.highlight.HighlightListener::class.java -> 1
        com.ss.i18n.share.handler.ShareActivityHandler::class.java -> 2
        com.ss.android.application.services.ActionHandler::class.java -> 2
        com.ss.android.buzz.live.config.LiveRoomStore::class.java -> 1
        com.ss.android.buzz.live.ui.LiveDialogFactory::class.java -> 1
        com.ss.android.application.app.base.Marker::class.java -> 1
        com.ss.android.applink.AppLinkHandler::class.java -> 1
        com.ss.android.application.article.video.resolver.DefaultVideoUrlResolver::class.java -> 1
        com.bytedance.i18n.UgcPublishResponseParser::class.java -> 1
        // A class such as UgcConstants is keyed like any service type, because the when compares
        // Class objects only and never looks at what the type declares.
        com.ss.android.application.ugc.UgcConstants::class.java -> 1
        com.ss.android.article.ugc.service.UgcEditGate::class.java -> 1
        com.ss.android.article.ugc.service.UgcEditRouter::class.java -> 1
        com.ss.android.article.ugc.upload.service.UploadQueue::class.java -> 1
        com.ss.android.article.ugc.upload.service.UploadRetryPolicy::class.java -> 1
        com.ss.android.article.ugc.upload.service.UploadStatusListener::class.java -> 1
        com.ss.android.article.ugc.videoedit.VideoEditTracker::class.java -> 1
        com.ss.android.application.app.schema.router.SchemaTracker::class.java -> 1
        com.ss.android.application.ugc.entry.UgcEntryMarker::class.java -> 1
        com.bytedance.i18n.business.ugc.draft.UgcDraftSource::class.java -> 1
        com.bytedance.i18n.business.ugc.draft.UgcMarker::class.java -> 1
        com.ss.android.application.article.share.refactor.strategy.IShareStrategy::class.java -> 1
        com.ss.android.application.article.video.UrlCallback::class.java -> 1
        com.bytedance.i18n.business.preload.PreloadConfig::class.java -> 1
        com.ss.android.buzz.home.entrance.HomeEntranceProvider::class.java -> 1
        // The base library interfaces and their Impl classes each have their own branch at 1.
        // Matching is by exact class, so LibService and LibServiceImpl never share a branch, even
        // though they cost the same here.
        com.bd.i18n.lib.base.LibService::class.java -> 1
        com.bd.i18n.lib.base.LibConfig::class.java -> 1
        com.bd.i18n.lib.base.service.LibServiceImpl::class.java -> 1
        com.bd.i18n.lib.base.config.LibConfigImpl::class.java -> 1
        com.bytedance.i18n.settings.SettingsProvider::class.java -> 1
        com.bytedance.common.antifraud.AntiFraudService::class.java -> 1
        // This is the last listed branch. Since no listed class maps to 0, a result of 0 means the
        // argument reached else and was not found in the table.
        android.ss.com.antispam.AntiSpamService::class.java -> 1
        else -> 0
    }

}
