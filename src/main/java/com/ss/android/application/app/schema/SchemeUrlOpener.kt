/*
 * Routes a URL string to the screen, web page, external app or service handler it names, and turns
 * any thrown exception into an error report plus a false result. launch first offers the URL to
 * each registered PluginCallback, then openUrl branches on the scheme (web, intent, market, a
 * messaging scheme, webview host, gp) and passes everything else to openHost, which branches on
 * host and path and finally falls back to UriOpener or SchemaHandlerDispatcher. Most branches
 * build an Intent or a SmartRouter route, attach statistics from the Bundle and EventParams
 * through SchemaBundles, and start it through startIntentWithFlags, which adds the new-task flag,
 * stay_tt extras and a click timestamp. tryLaunch turns a notification Intent into a Bundle and
 * re-enters launch. The companion parsers return -1 for a missing or unparsable query value, and
 * many branches test for that number.
 */
package com.ss.android.application.app.schema

import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.init.service.FrameworkServices
import com.bytedance.i18n.business.framework.init.service.NavigationController
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost
import com.bytedance.i18n.business.framework.legacy.service.network.NetworkService
import com.bytedance.i18n.business.framework.legacy.service.task.UrlHandler
import com.bytedance.i18n.business.framework.push.service.PushReceiver
import com.bytedance.i18n.business.framework.push.service.PushSettings
import com.bytedance.i18n.business.guide.service.GuideDisplayer
import com.bytedance.i18n.business.mine.service.MineNavigator
import com.bytedance.i18n.business.topbuzzBase.service.ServiceInitializer
import com.bytedance.i18n.business.topbuzzBase.service.TopbuzzServiceProxy
import com.bytedance.i18n.business.ugc.challenge.entity.UgcChallengeDetailParams
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter
import com.ss.android.application.app.core.AppController
import com.ss.android.application.app.core.ArticleStatsListener
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.application.app.display.AppLocalSettingModel
import com.ss.android.application.app.feedback.FeedbackDelegate
import com.ss.android.application.app.misc.ClassHolder
import com.ss.android.application.app.nativeprofile.navigation.ProfileBundleBuilder
import com.ss.android.application.app.notify.model.PushMessageModel
import com.ss.android.application.app.push.AppEvents
import com.ss.android.application.app.schema.dispatch.SchemaHandlerDispatcher
import com.ss.android.application.app.schema.service.BundleProviderContract
import com.ss.android.application.app.schema.service.IntentLauncher
import com.ss.android.application.app.schema.service.SchemaRouter
import com.ss.android.application.app.schema.service.UriOpener
import com.ss.android.application.article.article.Article
import com.ss.android.application.article.article.ArticleStyle
import com.ss.android.application.article.detail.GroupStartTimes
import com.ss.android.application.article.feed.reflect.FeedClassRefs
import com.ss.android.application.article.model.reflect.ClassRefs
import com.ss.android.application.article.share.core.ShareIntents
import com.ss.android.application.social.ShareDialogBuilder
import com.ss.android.application.social.SocialNameValidator
import com.ss.android.application.ugc.UgcComponent
import com.ss.android.buzz.BrowserFragment
import com.ss.android.buzz.live.LiveService2
import com.ss.android.common.util.JsonUtils
import com.ss.android.framework.statistic.event.BaseEvent
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.page.AbsActivity
import com.ss.android.utils.ExceptionReporter
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.app.AppLocaleManager
import com.ss.android.utils.app.AppUtils
import com.ss.android.utils.app.LocaleManager
import com.ss.android.utils.kit.LogConfig
import com.ss.android.utils.kit.string.StringUtils
import com.ss.android.utils.c.PluginCallback
import java.net.URLDecoder
import org.json.JSONObject

/**
 * Holds no fields, so every call depends only on its arguments, the services looked up in
 * ServiceRegistry and static configuration such as AppConfig.
 */
class SchemeUrlOpener : IntentLauncher {
    /**
     * 尝试打开 url 所对应的界面
     *
     * @param url           url 地址
     * @param extras        附带信息，存放跟页面相关的参数
     * @param needNewTask   是否以新任务的方式打开
     * @param eventParams   事件参数，用于拦截器的处理
     * @return 是否打开成功
     */
    override fun launch(context: Context?, url: String?, extras: Bundle?, needNewTask: Boolean, eventParams: EventParams?): Boolean {
        // A null context can start nothing, so this returns false before the try block and no
        // failure report is made.
        if (context == null) {
            return false
        }

        // 失败上报时附带的事件参数
        var reportParams = eventParams

        // Everything after this point, including plugin callbacks and all routing, runs inside
        // this try, so any exception becomes a report and a false result instead of reaching the
        // caller.
        try {
            if (url == null || StringUtils.isEmpty(url)) {
                return false
            }

            // Each registered PluginCallback gets the URL before any built-in routing, in registry
            // order; the first one that returns true ends the search and openUrl never runs for
            // this URL.
            val pluginCallbackIt = ServiceRegistry.iterator(PluginCallback::class.java)

            while (pluginCallbackIt.hasNext()) {
                val pluginCallback = pluginCallbackIt.next()

                if (pluginCallback.handle(context, url, extras, needNewTask, eventParams)) {
                    // Runs only after a plugin has taken the URL, so a plugin-handled link can
                    // still make the current activity re-examine its own intent.
                    tryOpenDefaultActivity(context)
                    return true
                }
            }

            // Plugins saw the caller's EventParams, possibly null; from here on a non-null
            // instance is needed, so a fresh one named after SchemaManager is made, and it is also
            // stored in reportParams so a later failure report can dump it.
            val params = eventParams ?: EventParams(SchemaManager::class.java.name)
            reportParams = params
            return openUrl(context, url, extras, needNewTask, params)
        } catch (e: Exception) {
            // The report message carries url, context and needNewTask; the eventParams dump is
            // added only when reportParams is non-null, which before the fallback assignment means
            // only when the caller passed one.
            com.ss.android.framework.statistic.ExceptionReporter.reportException(
                    RuntimeException(
                            "FAIL OPENING URL. "
                                + "url: " + url
                                + "; context: " + context
                                + "; needNewTask: " + needNewTask
                                + (if (reportParams != null) "; eventParams: " + reportParams.dump() else ""),
                            e))
            return false
        }

    }

    /**
     * Acts only when the context is an AdsAppBaseActivity; for any other context it returns at
     * once and has no effect.
     */
    private fun tryOpenDefaultActivity(context: Context) {
        if (context !is AdsAppBaseActivity) {
            return
        }

        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only the most recent running task is requested; a null or empty list gives a null class
        // name, so the comparison below fails and nothing happens.
        val ltisa = am.getRunningTasks(1)

        val bottomActivityClassName = ltisa?.firstOrNull()?.baseActivity?.className

        // When this activity is the base (root) of that task, its own current intent is passed to
        // canHandleIntent; the return value of that call is not used.
        if (bottomActivityClassName == context.javaClass.name) {
            context.intent?.let { context.canHandleIntent(it) }
        }
    }

    /**
     * 根据 url 打开指定 activity 界面
     *
     * @param context     context
     * @param url         url 地址
     * @param eventParams 埋点上传的参数
     * @return 是否打开成功
     */
    private fun openUrl(context: Context, url: String, extra: Bundle?, needNewTask: Boolean, eventParams: EventParams): Boolean {

        // Uri.parse does not validate, so a malformed string still yields a Uri whose scheme, host
        // or path may simply be null, and every check below has to cope with that.
        val uri = Uri.parse(url)

        val scheme: String? = uri.scheme
        val isEmptyScheme = StringUtils.isEmpty(scheme)
        // True only when the scheme is sslocal or "snssdk" followed by the NetworkService appId,
        // and it is used only for the gp host check further down; the web check uses
        // AppUtils.isHttpUrl instead. The !! throws if no NetworkService is registered, which ends
        // in launch's catch.
        val isHttpScheme = (!isEmptyScheme
            && (scheme.equals("sslocal") || "snssdk${ServiceRegistry.getFirstOrNull(NetworkService::class.java)!!.appId}" == scheme))

        val host: String? = uri.host
        val path: String? = uri.path

        // dispatchUri runs before buildBundle, both on the first registered
        // BundleProviderContract; the bundle it returns may be null, and later branches check for
        // that.
        ServiceRegistry.getFirstOrNull(BundleProviderContract::class.java)!!.dispatchUri(uri)
        val bundle = ServiceRegistry.getFirstOrNull(BundleProviderContract::class.java)!!.buildBundle(uri, extra, eventParams)

        // 是否只留在当前应用，不切走
        val stayInApp = shouldStayInApp(uri)

        // Web URLs go to the in-app browser. need_common_params comes from the bundle first and,
        // when the bundle lacks it or is false, from the query value compared case-insensitively,
        // so ?need_common_params=TRUE with no bundle flag yields true. The fourth argument passed
        // here is needNewTask.
        if (AppUtils.isHttpUrl(url)) {
            val needCommonParams = bundle != null && bundle.getBoolean("need_common_params", false)
            return openBrowserPage(context, uri,
                    if (!needCommonParams) "true".equals(uri.getQueryParameter("need_common_params"), ignoreCase = true) else needCommonParams,
                    needNewTask, bundle)
        } else if (scheme.equals("intent")) {
            // The String?.equals calls used below return false for a null scheme, so scheme-less
            // URLs skip these branches and reach the host checks.
            return openFragmentIntent(context, uri)
        } else if (scheme.equals("market")) {
            return openMarketUri(context, uri, needNewTask, bundle)
        }else if (scheme.equals("whatsapp")) {
            // Builds a view intent limited to a single fixed package, so only that app can receive
            // the URI.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setPackage("com.whatsapp")
            intent.data = uri

            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so
            // the flag is set only in that case.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

            val infoList = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            // Starts the intent only when exactly one activity resolves; no match and more than
            // one match both return false without starting anything.
            if (infoList == null || infoList.isEmpty() || infoList.size > 1) {
                return false
            }

            context.startActivity(intent)
            return true
        } else if (host.equals("webview")) {
            // A webview host is recognised under any scheme not handled above; the real target
            // travels in the url query parameter.
            return openEmbeddedUrl(context, uri, needNewTask, bundle)
        } else {
            // Either a scheme starting with "gp", or an sslocal/snssdk scheme whose host is "gp",
            // means launch the app named by package_name; true is returned whatever launchPackage
            // does.
            if ((!isEmptyScheme && scheme!!.startsWith("gp"))
                || (isHttpScheme && host!!.equals("gp"))) {
                val packageName = StringUtils.getParameterString(uri, "package_name")
                AppUtils.launchPackage(context, packageName)
                return true
            }

            // Every remaining URL is routed by host and path, with stayInApp computed earlier from
            // the detail/stay_tt rule.
            return openHost(context, url, uri, host, path, bundle, needNewTask, eventParams, stayInApp)

        }
    }

    /**
     * Host checks run in a fixed order and the first match returns; some calls between the groups
     * (the LiveService2 call) run for every host that has not matched yet, so moving a branch
     * changes which side effects it sees.
     */
    private fun openHost(context: Context, url: String, uri: Uri, host: String?, path: String?, bundle: Bundle?, needNewTask: Boolean, eventParams: EventParams, stayInApp: Boolean): Boolean {
        // These three hosts are handed whole to UrlHandler, whose result becomes this method's
        // result.
        if (host.equals("flow") || host.equals("news") || host.equals("catalog")) {
            return ServiceRegistry.getFirstOrNull(UrlHandler::class.java)!!.handleUri(context, uri)
        } else if (host + path == "challenge/detail") {
            var songId = getLongParam(uri, "song_id")
            var effectId = getLongParam(uri, "effect_id")

            // Without either id there is nothing to show, so false is returned and no route opens.
            if (songId == -1L && effectId == -1L) {
                return false
            }
            // effect_id wins when both are present; otherwise songId is copied into effectId so
            // the params object always gets its id from one variable, e.g. ?song_id=42 gives type
            // "song" with id 42.
            var type = "song"
            if (effectId != -1L) {
                type = "effect"
            } else {
                effectId = songId
            }

            // buildDetailBundle fills values only when group_id is positive, so for a typical
            // challenge link this bundle is empty apart from what the route adds.
            SmartRouter.buildRoute(context, "//challenge/detail")
                    .withBundle(buildDetailBundle(url, bundle))
                    .withParam("ugc_challenge_intent_params_extra", UgcChallengeDetailParams(type, effectId))
                    .open()
            return true
        } else if (host.equals("detail") || host + path == "topbuzz/buzz/detail") {
            // Both the bare detail host and the topbuzz/buzz/detail host+path lead to the same
            // article detail handling.
            return openDetail(context, url, uri, bundle, needNewTask, eventParams, stayInApp)
        } else if (host.equals("topbuzz") && path.equals("/hashtag_detail")) {
            // The URL is parsed again here; a missing forum_id becomes -1 and the route is opened
            // anyway.
            val id = getLongParam(Uri.parse(url), "forum_id")
            SmartRouter.buildRoute(context, "//topbuzz/hashtag_detail").withParam("forum_id", id).open()
            return true
        } else if (host.equals("channel")) {
            // Channel feed screen, built from the category and name query parameters.
            return openChannel(context, url, bundle, eventParams, needNewTask, stayInApp)
        } else if (host.equals("cold_boot_detail")) {
            // Cold-boot links reuse the same intent builder as kakaolink.
            return openColdBoot(context, url, uri, bundle, eventParams, needNewTask, stayInApp)
        } else if (host.equals("kakaolink")) {
            // buildSchemaIntent may return null (router handled it, or instant_execute=0);
            // startIntentWithFlags then does nothing, yet true is still returned.
            val intent = buildSchemaIntent(context, url, bundle)
            SchemaBundles.attachStatistics(bundle, eventParams, intent)
            startIntentWithFlags(context, intent, needNewTask, stayInApp)
            return true
        } else if (host.equals("main")) {
            // The main host switches on AppConfig.isProduction inside openMain.
            return openMain(context, url, needNewTask, bundle, eventParams, stayInApp)
        } else if (host.equals("feedback")) {
            // A null feedback intent is the only failure reported from this branch; once it exists
            // the start always reports true.
            val intent: Intent = FeedbackDelegate().createIntent(context)
                    ?: return false
            intent.putExtra("my_option_only", true)
            intent.putExtra("key_appkey", "YOUR_FEEDBACK_APP_KEY")
            // from_notification is copied to the intent only when the bundle sets it true.
            if (bundle != null && bundle.getBoolean("from_notification", false)) {
                intent.putExtra("from_notification", true)
            }
            SchemaBundles.attachStatistics(bundle, eventParams, intent)
            startIntentWithFlags(context, intent, needNewTask, stayInApp)
            return true
        } else if (host.equals("feedback_detail")) {
            // Opens the feedback list with fixed parameters; neither the bundle nor eventParams is
            // used here.
            SmartRouter.buildRoute(context, "//topbuzz/myfeedback")
                    .withParam("enter_feedback_position", "push")
                    .withParam("key_appkey", "YOUR_FEEDBACK_APP_KEY")
                    .open()
            return true
        } else if (host.equals("search")) {
            // A null search intent (missing query and display_text, no force_open, or a parse
            // failure) returns false.
            val intent = buildSearchIntent(context, url) ?: return false
            SchemaBundles.attachStatistics(bundle, eventParams, intent)
            startIntentWithFlags(context, intent, needNewTask, stayInApp)
            return true
        } else if (host.equals("abema_profile")) {
            // abema_profile is built by the deep-link factory of the navigation provider.
            return openProfile(context, uri, bundle, eventParams, needNewTask, stayInApp)
        } else if (host.equals("comment_detail")) {
            return openComment(context, uri, bundle, eventParams, needNewTask, stayInApp)
        } else if (host.equals("message_detail")) {
            return openMessageDetail(context, url, bundle, eventParams, needNewTask, stayInApp)
        } else if (host.equals("message_comment_detail") || host.equals("message_comment_digg")) {
            var newUrl = url
            if (host.equals("message_comment_digg")) {
                newUrl = url.replace("message_comment_digg", "comment_detail")
            } else {
                newUrl = url.replace("message_comment_detail", "comment_detail")
            }
            val intent = if (!TextUtils.isEmpty(url)) buildPushIntent(context, newUrl, bundle) else null
            SchemaBundles.attachStatistics(bundle, eventParams, intent)
            startIntentWithFlags(context, intent, needNewTask, stayInApp)
            return true
        } else if (host.equals("white_list_prompt")) {
            // Returns false on devices whose brand or manufacturer does not match either settings
            // page.
            return openAutoStartSetting(context, bundle, eventParams, needNewTask, stayInApp)
        } else if (host.equals("recordUGCVideo")) {
            return openUgcRecord(context, eventParams)
        } else if (host.equals("answer_detail")) {
            return openAnswerDetail(context, url, bundle, eventParams, needNewTask)
        } else if (host.equals("notification_detail")) {
            return openNotificationDetail(context, uri, bundle, eventParams, needNewTask, stayInApp)
        } else if (host.equals("user_profile")) {
            return openUserProfile(context, uri, bundle, eventParams, needNewTask, stayInApp)
        }

        ServiceRegistry.getFirstOrNull(SocialNameValidator::class.java)!!.isValidName(url)

        // The income host opens the login guide dialog, which needs an Activity context.
        if (host.equals("income")) {
            return openLoginPage(context, uri)
        }

        // buzz 系列的 host 交给 UriOpener 处理
        if (!TextUtils.isEmpty(host) && (host!!.startsWith("buzz") || host.startsWith("topbuzz")
                    || host.startsWith("cricket") || host.startsWith("im") || host.startsWith("supertopic"))) {
            // Matching is by prefix, so any host beginning with these strings lands here; exact
            // hosts that share a prefix, such as the topbuzz hashtag detail and
            // topbuzz/buzz/detail, only work because they are checked above.
            return openRemaining(context, uri, bundle, eventParams)
        }

        // The setting value is written before ServiceInitializer.init runs, so initialisation sees
        // location access already turned off.
        if (host.equals("setting_privacy")) {
            AppLocalSettingModel.instance.gdprLocationAllowed.setValue(false)
            ServiceRegistry.getFirstOrNull(ServiceInitializer::class.java)!!.init(context)
            return true
        } else if (host.equals("post_detail")) {

            // Missing group_id or item_id become -1 and the route still opens with those values.
            val u = Uri.parse(url)

            val groupId = getLongParam(u, "group_id")
            val itemId = getLongParam(u, "item_id")

            SmartRouter.buildRoute(context, "//topbuzz/kol_detail")
                    .withParam("group_id", groupId)
                    .withParam("item_id", itemId)
                    .open()

            return true

        }

        // Called for every host that reached this point, with its return value ignored; the flow
        // always continues to the checks below.
        ServiceRegistry.getFirstOrNull(LiveService2::class.java)!!.openScheme(context, url, bundle, needNewTask, eventParams)

        // Wallet opens with no parameters from the URL.
        if (host.equals("wallet")) {
            SmartRouter.buildRoute(context, "//buzz/wallet").open()
            return true
        }  else if (host.equals("insights")) {
            // The url query value is passed as bundle_url even when it is null.
            val buzz_url = uri.getQueryParameter("url")
            SmartRouter.buildRoute(context, "//buzz/mobileAssistant").withParam("bundle_url", buzz_url).open()
            return true
        }

        // Final fallback; its result, false or true, is what the caller sees for unknown hosts.
        return SchemaHandlerDispatcher.dispatch(context, host, uri)
    }

    /**
     * Prepares the bundle and event values shared by all buzz-style hosts before handing the
     * rewritten URI to the first UriOpener.
     */
    private fun openRemaining(context: Context, uri: Uri, bundle: Bundle?, eventParams: EventParams): Boolean {

        // Shadows the parameter so a fresh Bundle can stand in for a null one; from here on bundle
        // is never null.
        var bundle = bundle

        if (bundle == null) {
            bundle = Bundle()
        }

        // eventParams is attached only when the Checker does not flag the bundle.
        if (!EventParams.Checker.isIllegal(bundle)) {
            eventParams.attachToBundle(bundle)
        }

        // Notification clicks stamp several entry-source values on eventParams so the opened
        // screen reports them as push clicks.
        if (bundle.getBoolean("from_notification")) {
            eventParams.putString("enter_from", "click_news_notify", false)
            eventParams.putString("comment_click_by", "click_news_notify", false)
            eventParams.putString("enter_profile_click_by", "click_news_notify", false)
            eventParams.putString("enter_profile_position", "push", false)
        }

        if (bundle != null && bundle.getBoolean("from_notification", false)) {
            eventParams.putString("topic_click_position", "push", false)
            eventParams.putString("enter_from_merge", "push", false)
        }

        // rewriteUri may add user_id to this same bundle, so it must run before the bundle is
        // passed on.
        val newUrl = rewriteUri(uri, bundle)
        // getFirst is used rather than getFirstOrNull, so this expects a UriOpener to be
        // registered.
        return ServiceRegistry.getFirst(UriOpener::class.java).open(context, newUrl, bundle, eventParams)
    }

    /**
     * Has two separate paths: a non-production one that builds an Intent by hand and a production
     * one that opens the //topbuzz/buzz/detail route.
     */
    private fun openDetail(context: Context, url: String, uri: Uri, bundle: Bundle?, needNewTask: Boolean, eventParams: EventParams, stayInApp: Boolean): Boolean {
        if (!AppConfig.isProduction) {
            LogConfig.markTime()
            val u = Uri.parse(url)
            val groupId = getLongParam(u, "group_id")
            val detailType = getIntParamOrDefault(u, "detail_type", 1)

            var intent: Intent? = null
            // Only a positive group_id creates an intent; otherwise intent stays null, nothing
            // starts, and true is still returned.
            if (groupId > 0) {
                GroupStartTimes.register(GroupStartTimes.GroupStartRecord(groupId))
                val isFromPush = bundle != null && bundle.getBoolean("from_notification", false)

                // Media-style detail types go to the detail activity, all others to the login
                // activity class from TopbuzzServiceProxy.
                val detailIntent = Intent(context, if (ArticleStyle.isMediaStyle(detailType)) TopbuzzServiceProxy.getDetailActivity() else TopbuzzServiceProxy.getLoginActivity())

                detailIntent.putExtras(buildDetailBundle(url, bundle))

                if (isFromPush) {
                    // For a push click in launch state 1 the target class is swapped for the
                    // navigation class (chosen by AppConfig.isProduction) and CLEAR_TOP is added.
                    if (AppController.getInstance().getLaunchState() == 1) {
                        if (AppConfig.isProduction) {
                            detailIntent.setClass(context, ServiceRegistry.getFirstOrNull(NavigationController::class.java)!!.getActivityClass())
                        } else {
                            detailIntent.setClass(context, TopbuzzServiceProxy.getNavigationHelper().getTargetClass())
                        }
                        detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                    // Notifies PushReceiver with null EventParams, and only for push clicks,
                    // unlike the production path.
                    ServiceRegistry.getFirstOrNull(PushReceiver::class.java)!!.handleMessage(context, url, bundle, null)
                }
                LogConfig.markTime()
                intent = detailIntent
            }

            SchemaBundles.attachStatistics(bundle, eventParams, intent)
            startIntentWithFlags(context, intent, needNewTask, stayInApp)
            return true
        }

        // A missing group_id gives -1, while item_id, aggr_type, comment_id and reply_id fall back
        // to 0.
        val u = Uri.parse(url)
        val groupId = getLongParam(u, "group_id")
        val itemId = getLongParamOrDefault(u, "item_id", 0)
        val aggrType = getIntParamOrDefault(u, "aggr_type", 0)
        getLongParamOrDefault(u, "impr_id", 0)
        val commentId = getLongParamOrDefault(u, "comment_id", 0)
        val replyId = getLongParamOrDefault(u, "reply_id", 0)
        val section = StringUtils.getParameterString(uri, "section")
        val isFromPush = bundle != null && bundle.getBoolean("from_notification", false)

        // Statistics are attached to the bundle with no intent, since this path opens a route
        // instead.
        SchemaBundles.attachStatistics(bundle, eventParams, null)
        val route = SmartRouter.buildRoute(context, "//topbuzz/buzz/detail")
                .withBundle(buildDetailBundle(url, bundle))
                .withParam("group_id", groupId)
                .withParam("item_id", itemId)
                .withParam("aggr_type", aggrType)
                .withParam("section", section)
                .withParam("comment_id", commentId)
                .withParam("reply_id", replyId)
                .withParam("arouter_extra_bundle_9527", eventParams.attachToBundle(null))
        // Push clicks mark the route with come_from so the detail screen knows its entry source.
        if (isFromPush) {
            route.withParam("come_from", "click_news_notify")
        }
        if (eventParams != null) {
            route.withParam("arouter_extra_bundle_9527", eventParams.attachToBundle(bundle))
        }
        route.open()
        // PushReceiver is told about every production detail open, push or not, and after the
        // route has been opened.
        ServiceRegistry.getFirstOrNull(PushReceiver::class.java)!!.handleMessage(context, url, bundle, eventParams)
        return true
    }

    /**
     * Builds the channel feed intent from the URL; the url is never empty here because launch
     * already rejects empty URLs.
     */
    private fun openChannel(context: Context, url: String, bundle: Bundle?, eventParams: EventParams, needNewTask: Boolean, stayInApp: Boolean): Boolean {
        var intent: Intent? = null
        if (!StringUtils.isEmpty(url)) {
            val u = Uri.parse(url)
            intent = Intent(context, FeedClassRefs.channelClass)
            val category = StringUtils.getParameterString(u, "category")
            val channelName = StringUtils.getParameterString(u, "name")
            intent.putExtra("category", category)
            intent.putExtra("channel_name", channelName)
            // detail_source from the bundle is forwarded under a different extra name, and only
            // when it is non-empty.
            val detailSource = bundle?.getString("detail_source")
            if (!StringUtils.isEmpty(detailSource)) {
                intent.putExtra("channel_detail_source", detailSource)
            }
        }
        // attachStatistics gets the intent even when it could be null, and startIntentWithFlags
        // skips a null intent.
        SchemaBundles.attachStatistics(bundle, eventParams, intent)
        startIntentWithFlags(context, intent, needNewTask, stayInApp)
        return true
    }

    private fun openColdBoot(context: Context, url: String, uri: Uri, bundle: Bundle?, eventParams: EventParams, needNewTask: Boolean, stayInApp: Boolean): Boolean {
        StringUtils.getParameterString(uri, "scheme")
        // Same flow as the kakaolink branch; a null intent means nothing starts, yet true is
        // returned.
        val intent = buildSchemaIntent(context, url, bundle)
        SchemaBundles.attachStatistics(bundle, eventParams, intent)
        startIntentWithFlags(context, intent, needNewTask, stayInApp)
        return true
    }

    /**
     * Non-production builds a home intent directly; production rewrites the URL and sends it back
     * through SchemaManager.
     */
    private fun openMain(context: Context, url: String, needNewTask: Boolean, bundle: Bundle?, eventParams: EventParams, stayInApp: Boolean): Boolean {
        if (!AppConfig.isProduction) {
            val u = Uri.parse(url)
            // With no bundle msg_from is -1; with a bundle that lacks the key Bundle.getInt gives
            // 0.
            val msgFrom = if (bundle == null) -1 else bundle.getInt("msg_from")
            val channelId = StringUtils.getParameterString(u, "channel_id")
            val tabName = StringUtils.getParameterString(u, "tab")
            val featureName = StringUtils.getParameterString(u, "open_feature_name")
            val enterFrom = StringUtils.getParameterString(u, "enter_from")
            val position = StringUtils.getParameterString(u, "position")

            // CLEAR_TOP together with SINGLE_TOP brings an existing home activity forward instead
            // of stacking a new one.
            val intent = AppController.getInstance().createHomeIntent()
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra("open_category_name", channelId)
            intent.putExtra("msg_from", msgFrom)
            intent.putExtra("open_tab_name", tabName)
            intent.putExtra("open_feature_name", featureName)
            intent.putExtra("enter_from", enterFrom)
            intent.putExtra("position", position)
            val logExtra = StringUtils.getParameterString(u, "log_extra")
            if (!StringUtils.isEmpty(logExtra)) {
                intent.putExtra("log_extra", logExtra)
            }
            SchemaBundles.attachStatistics(bundle, eventParams, intent)
            startIntentWithFlags(context, intent, needNewTask, stayInApp)
            return true
        }

        val newUrl = url.replace("//main", "//topbuzz/buzz/main")
        return SchemaManager.getInstance().openSchema(context, newUrl, bundle, needNewTask, eventParams)
    }

    private fun openProfile(context: Context, uri: Uri, bundle: Bundle?, eventParams: EventParams, needNewTask: Boolean, stayInApp: Boolean): Boolean {
        val navigationProvider = ServiceRegistry.getFirstOrNull(FrameworkServices::class.java)!!.getNavigationProvider()
        // Without a navigation provider or deep-link factory the intent is null; nothing starts
        // but true is still returned.
        val intent = if (navigationProvider != null && navigationProvider.getDeepLinkFactory() != null) {
            navigationProvider.getDeepLinkFactory().createIntent(context, uri)
        } else {
            null
        }
        SchemaBundles.attachStatistics(bundle, eventParams, intent)
        startIntentWithFlags(context, intent, needNewTask, stayInApp)
        return true
    }

    private fun openComment(context: Context, uri: Uri, bundle: Bundle?, eventParams: EventParams, needNewTask: Boolean, stayInApp: Boolean): Boolean {
        // buildCommentIntent returns null when any required id is missing or not all digits, in
        // which case nothing starts.
        val intent = buildCommentIntent(context, uri)
        SchemaBundles.attachStatistics(bundle, eventParams, intent)
        startIntentWithFlags(context, intent, needNewTask, stayInApp)
        return true
    }

    private fun openMessageDetail(context: Context, url: String, bundle: Bundle?, eventParams: EventParams,
                                  needNewTask: Boolean, stayInApp: Boolean): Boolean {

        val intent = if (!TextUtils.isEmpty(url)) {
            val newUrl = url.replace("message_detail", "detail")
            buildPushIntent(context, newUrl, bundle)
        } else {
            null
        }

        SchemaBundles.attachStatistics(bundle, eventParams, intent)
        startIntentWithFlags(context, intent, needNewTask, stayInApp)
        return true
    }

    /**
     * 打开 oppo / xiaomi 的自启动管理页
     */
    private fun openAutoStartSetting(context: Context, bundle: Bundle?, eventParams: EventParams, needNewTask: Boolean, stayInApp: Boolean): Boolean {
        // Either the manufacturer or the brand field matching, case-insensitively, is enough to
        // pick this branch.
        val isOppo = "oppo".equals(Build.MANUFACTURER, ignoreCase = true) || "oppo".equals(Build.BRAND, ignoreCase = true)
        val intent: Intent?
        if (isOppo) {
            intent = Intent()
            // An explicit component on another app's settings package; if that activity does not
            // exist on the device, startActivity throws and launch's catch reports the failure.
            intent.setClassName("com.coloros.safecenter",
                    "com.coloros.safecenter.permission.startup.StartupAppListActivity")
        } else {
            val isXiaomi = "xiaomi".equals(Build.MANUFACTURER, ignoreCase = true) || "xiaomi".equals(Build.BRAND, ignoreCase = true)
            if (isXiaomi) {
                intent = Intent()
                intent.setClassName("com.miui.securitycenter",
                        "com.miui.permcenter.autostart.AutoStartManagementActivity")
            } else {
                intent = null
            }
        }

        // Only the two matching device families produce an intent; others return false.
        if (intent != null) {
            SchemaBundles.attachStatistics(bundle, eventParams, intent)
            startIntentWithFlags(context, intent, needNewTask, stayInApp)
            return true
        }
        return false
    }

    /**
     * Works only when the context is an AbsActivity; any other context returns false without
     * reporting.
     */
    private fun openUgcRecord(context: Context, eventParams: EventParams?): Boolean {
        if (context is AbsActivity) {
            val event = AppEvents.UgcEntranceClickEvent()
            event.viewSection = "ugc_activate_notify"

            // The same event object is reported twice: first as is, then as its v3 form combined
            // with the params below.
            EventReporter.report(BaseApplication.getInstance(), event)

            // Falls back to a fresh EventParams named after SchemaManager when none was passed.
            val params = eventParams ?: EventParams(SchemaManager::class.java.name)
            params.putString("ugc_enter_click_by", "ugc_activate_notify", false)
            params.putString("publish_type", "camera", false)
            EventReporter.report(BaseApplication.getInstance(), event.toV3(params))
            val ugcComponent = ServiceRegistry.getFirstOrNull(UgcComponent::class.java)
            val activity: AbsActivity = context
            // True is returned once both events have been reported.
            return true
        }
        return false
    }

    /**
     * Builds the answer detail intent by hand and starts it directly instead of through
     * startIntentWithFlags, so no stay_tt extras are added.
     */
    private fun openAnswerDetail(context: Context, url: String, bundle: Bundle?, eventParams: EventParams, needNewTask: Boolean): Boolean {
        val intent = Intent(context, FeedClassRefs.articleClass)
        val u = Uri.parse(url)
        val apiParam = StringUtils.getParameterString(u, "api_param")
        val type = StringUtils.getParameterString(u, "type")
        val wendaDetailType = getIntParam(u, "wenda_detail_type")
        val smartType = getIntParam(u, "smart_type")
        val isShowComment = getIntParam(u, "is_show_comment")
        var answerId = getLongParam(u, "ansid")
        // ansid is preferred; when it is missing or unparsable the groupid parameter is used
        // instead.
        if (answerId == -1L) {
            answerId = getLongParam(u, "groupid")
        }
        val msgId = StringUtils.getParameterString(u, "msg_id")
        val isWriteAnswer = getIntParam(u, "is_write_answer")
        val noHw = u != null && isOneFlag(u.getQueryParameter("no_hw"))

        // Answer extras are added only for a positive id; otherwise the intent carries just the
        // timestamp and statistics.
        if (answerId > 0L) {
            val extras = Intent()
            extras.putExtra("view_single_id", true)
            extras.putExtra("group_id", answerId)
            extras.putExtra("enter_from", StringUtils.getParameterString(u, "enter_from"))
            extras.putExtra("is_show_comment", isShowComment > 0)
            extras.putExtra("type", type)
            extras.putExtra("msg_id", msgId)
            extras.putExtra("is_write_answer", isWriteAnswer > 0)
            // getIntParam yields -1 for a missing value, so negative values are clamped to 0, e.g.
            // an absent wenda_detail_type becomes 0.
            extras.putExtra("wenda_detail_type", if (wendaDetailType < 0) 0 else wendaDetailType)
            extras.putExtra("smart_type", if (smartType < 0) 0 else smartType)
            val gdExtJson = StringUtils.getParameterString(u, "gd_ext_json")
            JsonUtils.optJsonString(gdExtJson, "enter_from")
            extras.putExtra("gd_ext_json", gdExtJson)
            if (noHw) {
                extras.putExtra("bundle_no_hw_acceleration", noHw)
            }
            // The extras were gathered on a throwaway Intent; its extras are non-null here because
            // putExtra was called on it above.
            intent.putExtras(extras.extras!!)
            if (!TextUtils.isEmpty(apiParam)) {
                intent.putExtra("api_param", apiParam)
            }
        }

        intent.putExtra("TIME_PUSH_CLICK", System.currentTimeMillis())
        SchemaBundles.attachStatistics(bundle, eventParams, intent)
        // Adds NEW_TASK when the caller asked for it or when the context cannot start activities
        // in its own task.
        if (needNewTask || context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Activity contexts start it for a result with a fixed request code; others use a plain
        // start.
        if (context is Activity) {
            context.startActivityForResult(intent, 110)
        } else {
            context.startActivity(intent)
        }
        return true
    }

    private fun openNotificationDetail(context: Context, uri: Uri, bundle: Bundle?, eventParams: EventParams, needNewTask: Boolean, stayInApp: Boolean): Boolean {
        // Production opens the interact-users route; otherwise a hand-built intent is used and a
        // null one returns false.
        if (AppConfig.isProduction) {
            val msgType = getIntParam(uri, "msg_type")
            val msgId = getLongParam(uri, "msg_id")
            val title = StringUtils.getParameterString(uri, "title")

            SchemaBundles.attachStatistics(bundle, eventParams, null)

            SmartRouter.buildRoute(context, "//buzz/notification_interact_users")
                    .withParam("msg_type", msgType)
                    .withParam("msg_id", msgId)
                    .withParam("title", title)
                    .withParam("arouter_extra_bundle_9527", eventParams.attachToBundle(bundle))
                    .open()
            return true
        }

        // buildNotificationIntent returns an intent for only one msg_type value, so other types
        // return false here.
        val intent = buildNotificationIntent(context, uri) ?: return false
        SchemaBundles.attachStatistics(bundle, eventParams, intent)
        startIntentWithFlags(context, intent, needNewTask, stayInApp)
        return true
    }

    private fun openUserProfile(context: Context, uri: Uri, bundle: Bundle?, eventParams: EventParams, needNewTask: Boolean, stayInApp: Boolean): Boolean {
        if (AppConfig.isProduction) {
            // parseLong throws for a missing or non-numeric user_id, and that exception ends in
            // launch's catch.
            val userId = java.lang.Long.parseLong(uri.getQueryParameter("user_id"))
            SmartRouter.buildRoute(context, "//buzz/user_profile_v2")
                    .withParam("user_id", userId)
                    .withParam("arouter_extra_bundle_9527", eventParams.attachToBundle(null))
                    .open()

            return true
        }
        // No attachStatistics call here; eventParams goes into buildProfileIntent instead, and a
        // null intent returns false.
        val intent = buildProfileIntent(context, uri, bundle, eventParams) ?: return false
        startIntentWithFlags(context, intent, needNewTask, stayInApp)
        return true
    }

    /**
     * Reads login_from out of the log_extra JSON to label the login guide dialog.
     */
    private fun openLoginPage(context: Context, uri: Uri): Boolean {
        val log_extra = uri.getQueryParameter("log_extra")
        var nativeLabel = ""
        // A missing or malformed log_extra throws in the JSONObject constructor; the exception is
        // swallowed and the label stays empty.
        try {
            val logObj = JSONObject(log_extra)
            nativeLabel = logObj.optString("login_from")
        } catch (e: Exception) {
        }

        // The dialog needs an Activity; any other context returns false without showing anything.
        if (context is Activity) {
            val builder = ShareDialogBuilder(
                    context,
                    EventParams(GuideDisplayer::class.java.name),
                    nativeLabel, context.resources.getString(R.string.atz), log_extra, true)

            // Shows the guide first; the listener is assigned afterwards, and true is returned
            // once that is done.
            builder.showGuide()

            val articleStatsListener = object : ArticleStatsListener {
                override fun onArticleEvent(event: BaseEvent, article: Article?, map: Map<String, Any>) {
                    event.combineMap(map)
                    EventReporter.report(context, event)
                }

                override fun getEventParams(): EventParams? {
                    return null
                }
            }

            val dialog = builder.dialog

            builder.listener = object : ShareDialogBuilder.Listener {

            }
            return true

        } else
            return false

    }

    /**
     * 打开 url 参数中指定的网页
     */
    private fun openEmbeddedUrl(context: Context, uri: Uri, needNewTask: Boolean, extra: Bundle?): Boolean {
        // Any exception, for example from decoding a malformed escape, makes this return false.
        try {
            // An empty or missing url parameter returns false before anything starts.
            val url = uri.getQueryParameter("url")
            if (StringUtils.isEmpty(url)) {
                return false
            }
            // getQueryParameter already decodes once and URLDecoder decodes again, so a doubly
            // encoded target works: %253A becomes %3A and then ':'.
            val builder = Uri.parse(URLDecoder.decode(url, "UTF-8")).buildUpon()
            uri.getQueryParameter("target_webview")
            val targetUri = builder.build()
            // need_common_params is read from the decoded target URI, not from the webview link;
            // the fourth argument is needNewTask, and true is returned whatever openBrowserPage
            // yields.
            openBrowserPage(context, targetUri, "true".equals(targetUri.getQueryParameter("need_common_params"), ignoreCase = true), needNewTask, extra)
            return true
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Opens a market URI in a store app when any app resolves it, otherwise falls back to the
     * store's web page.
     */
    private fun openMarketUri(context: Context, uri: Uri, needNewTask: Boolean, extra: Bundle?): Boolean {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = uri

        if (context !is Activity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        val infoList = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        if (infoList != null && !infoList.isEmpty()) {
            for (info in infoList) {
                // Google Play.
                if ("com.android.vending" == info.activityInfo.packageName) {
                    // When the store package is among the resolvers, the intent is pinned to it so
                    // no chooser appears; otherwise it stays open to any resolver.
                    intent.setPackage(info.activityInfo.packageName)
                    break
                }
            }

            context.startActivity(intent)
            return true
        } else {
            // Only URIs with the exact market details prefix are rewritten to the https details
            // page; any other market URI passes through unchanged.
            return openBrowserPage(context, Uri.parse(uri.toString().replace("market://details?id=", "https://play.google.com/store/apps/details?id=")), false, needNewTask, extra)
        }
    }

    /**
     * Rebuilds notification context from the intent's extras into eventBundle, then opens the
     * intent's data URI through launch with null EventParams.
     */
    override fun tryLaunch(context: Context, intent: Intent): Boolean {
        val isFromNotification = intent.getBooleanExtra("from_notification", false)
        val fallbackURI = intent.data
        val eventBundle = Bundle()

        // Non-notification intents skip straight to the final launch with an empty bundle.
        if (isFromNotification) {
            try {
                val groupId = intent.getLongExtra("message_group_id", 0)

                // Records the push group id as the last push time before anything else, so it is
                // stored even if the rest fails.
                ServiceRegistry.getFirstOrNull(PushSettings::class.java)!!.setLastPushTime(groupId)

                val from = intent.getIntExtra("msg_from", -1)
                val pushExtra = intent.getStringExtra("message_push_extra")

                val itemId = getLongParamOrDefault(fallbackURI, "item_id", 0)
                val aggrType = getIntParamOrDefault(fallbackURI, "aggr_type", 0)
                // message_impr_id falls back to -1 when the extra is absent.
                val msgIdStr = intent.getLongExtra("message_impr_id", -1)
                val logExtra = StringUtils.getParameterString(fallbackURI, "log_extra")

                // A failure in this inner block is swallowed and leaves eventBundle with only the
                // keys put before the failure, which is then still passed to launch.
                try {

                    val hasImage = intent.getBooleanExtra("has_image", false)
                    val hasImageUrl = intent.getBooleanExtra("has_image_url", false)
                    val mediaId = intent.getStringExtra("media_id")

                    ServiceRegistry.getFirstOrNull(PushReceiver::class.java)!!.handleIntent(context, intent)

                    val tmpParams = JSONObject()
                    tmpParams.put("Source", "Notification")

                    // msg_from values 1 and 4 both map to "Notify", 2 to "Alert" and 3 to
                    // "Window"; any other value adds no notification type key.
                    when (from) {
                        1 -> {
                            tmpParams.put("Source Notification Type", "Notify")
                        }
                        2 -> {
                            tmpParams.put("Source Notification Type", "Alert")
                        }
                        3 -> {
                            tmpParams.put("Source Notification Type", "Window")
                        }
                        4 -> {
                            tmpParams.put("Source Notification Type", "Notify")
                        }

                    }
                    tmpParams.put("Source Aggr Type", aggrType)
                    tmpParams.put("Source Group ID", groupId.toString())
                    tmpParams.put("Source Item ID", itemId.toString())
                    // With no log_extra the JSON is stored as is; otherwise AppUtils.attachParams
                    // combines it with log_extra before storing it as detail_source.
                    eventBundle.putString("detail_source", if (StringUtils.isEmpty(logExtra)) tmpParams.toString() else AppUtils.attachParams(tmpParams, logExtra).toString())
                    eventBundle.putString("message_push_extra", pushExtra)
                    eventBundle.putBoolean("has_image", hasImage)
                    eventBundle.putBoolean("has_image_url", hasImageUrl)
                    eventBundle.putBoolean("from_notification", true)
                    eventBundle.putInt("msg_from", from)
                    // view_single_id and from_notification are always set for notification
                    // intents, which the detail builders read later.
                    eventBundle.putLong("message_impr_id", msgIdStr)
                    eventBundle.putBoolean("view_single_id", true)
                    if (!TextUtils.isEmpty(mediaId)) {
                        eventBundle.putString("media_id", mediaId)
                    }
                } catch (tryEx: Exception) {
                }

            } catch (e: Exception) {
                return launch(context, fallbackURI!!.toString(), eventBundle, false, null)
            }

        }
        return launch(context, fallbackURI!!.toString(), eventBundle, false, null)
    }

    /**
     * Common start step for intents built in this class; callers return true even when this does
     * nothing.
     */
    private fun startIntentWithFlags(context: Context?, intent: Intent?, needNewTask: Boolean, stayInApp: Boolean) {
        // A null intent is the usual way a builder signals "nothing to open", so this silently
        // returns.
        if (context == null || intent == null) {
            return
        }

        // 确定最终是否打开新任务
        if (needNewTask) {
            // NEW_TASK is added only on request; a non-Activity context without needNewTask gets
            // no such flag here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        // 计算是否保持在当前应用
        if (context is Activity) {
            // stay_tt extras are only computed when the context is an Activity, since they depend
            // on its task.
            val stayTtBundle = buildStayTtBundle(context, stayInApp)
            if (stayTtBundle != null) {
                intent.putExtras(stayTtBundle)
            }
        }
        // Every intent started here carries the click time so the target can measure how long it
        // took to open.
        intent.putExtra("TIME_PUSH_CLICK", System.currentTimeMillis())
        context.startActivity(intent)
    }

    /**
     * 计算并返回应该带上的 stay_tt 相关参数的 bundle
     *
     * @param activity  当前 activity
     * @param stayInApp 是否仅在当前应用中打开该链接
     * @return 包含 stay_tt 等参数的 bundle，activity 为空时返回 null
     */
    fun buildStayTtBundle(activity: Activity?, stayInApp: Boolean): Bundle? {
        // Returns a bundle that always has stay_tt and, in one case, previous task details; it
        // returns null only for a null activity.
        if (activity == null) {
            return null
        }
        val stayTtBundle = Bundle()
        // When another app owns the current task, stay_tt simply mirrors stayInApp (1 or 0).
        if (isOtherAppOnTop(activity)) {
            stayTtBundle.putInt("stay_tt", if (stayInApp) 1
            else 0)
        } else {
            // Inside this app's own task, staying gives 1; leaving gives 0 and tries to record
            // where to go back to.
            if (stayInApp) {
                stayTtBundle.putInt("stay_tt", 1)
            } else {
                // 将最近任务中的第二个记录为返回目标
                stayTtBundle.putInt("stay_tt", 0)
                try {
                    val am = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
                    if (am != null) {
                        // Asks for at most two recent tasks, skipping unavailable ones; index 1 is
                        // the task before the current one.
                        val list = AppUtils.getRecentTasks(am, 2, ActivityManager.RECENT_IGNORE_UNAVAILABLE)
                        var previousTaskInfo: ActivityManager.RecentTaskInfo? = null
                        if (list != null && list.size > 1) {
                            previousTaskInfo = list[1]
                        }
                        if (previousTaskInfo != null && previousTaskInfo.baseIntent != null) {
                            stayTtBundle.putInt("previous_task_id", previousTaskInfo.id)
                            // The base intent is serialised with URI_INTENT_SCHEME so it can be
                            // turned back into an Intent with Intent.parseUri; any exception
                            // leaves only stay_tt 0 in the bundle.
                            stayTtBundle.putString("previous_task_intent", previousTaskInfo.baseIntent.toUri(Intent.URI_INTENT_SCHEME))
                        }
                    }
                } catch (e: Exception) {
                }

            }
        }
        return stayTtBundle
    }

    /**
     * Decides whether a link should keep the user inside this app; only the detail host can say
     * no.
     */
    fun shouldStayInApp(uri: Uri?): Boolean {
        // A null uri is treated as staying in the app.
        if (uri == null) {
            return true
        }
        // detail 链接带有 stay_tt=0 时不留在当前应用中
        if ("detail" == uri.host) {
            try {
                val value = uri.getQueryParameter("stay_tt")
                if ("0" == value) {
                    return false
                }
            } catch (e: Exception) {
            }

        }
        return true
    }

    /**
     * 判断当前 activity 所在任务的根 activity 是否属于其他应用
     *
     * @param activity 当前 activity
     * @return true 任务的根 activity 来自其他应用
     */
    fun isOtherAppOnTop(activity: Activity?): Boolean {
        // A null activity counts as no other app on top.
        if (activity == null) {
            return false
        }
        try {
            val am = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
            if (am != null) {
                // Only the two most recent tasks are searched; if the activity's task is not among
                // them, the result is false.
                val list = AppUtils.getRecentTasks(am, 2, ActivityManager.RECENT_IGNORE_UNAVAILABLE)
                if (list != null) {
                    for (item in list) {
                        // Compares the package of the task's base component with this app's
                        // package; a different package means another app started the task.
                        if (item.id == activity.taskId && item.baseIntent != null && item.baseIntent.component != null) {
                            return activity.packageName != item.baseIntent.component!!.packageName
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }

        return false
    }

    /**
     * Appends the app's common query parameters to a URL builder, but only for URLs the
     * BrowserFragment service supports.
     */
    override fun decorateBuilder(urlBuilder: Uri.Builder?) {
        if (urlBuilder == null) {
            return
        }
        // 检查支持的链接
        if (!(ServiceRegistry.getFirstOrNull(BrowserFragment::class.java)!!.isSupported(urlBuilder.build()))) {
            return
        }
        // appendQueryParameter always adds, so a URL that already has one of these keys ends up
        // with two values for it; helo_region takes the language of the current locale, not a
        // region.
        urlBuilder.appendQueryParameter("helo_ver", AppConfig.versionName)
                .appendQueryParameter("helo_api_ver", "" + AppConfig.appVersionCode)
                .appendQueryParameter("helo_language", AppLocaleManager.getDefaultLocale().getLanguage())
                .appendQueryParameter("helo_region", LocaleManager.getInstance().getCurrentLocale().getLanguage())
                .appendQueryParameter("device_id", ServiceRegistry.getFirstOrNull(ServiceHost::class.java)!!.getGaid(BaseApplication.getInstance()))
                .appendQueryParameter("helo_aid", "" + AppConfig.platformId)
                .appendQueryParameter("channel", AppConfig.regionCode)
                .appendQueryParameter("device_type", Build.MODEL)
                .appendQueryParameter("os", "android")
                .appendQueryParameter("version_code", "" + AppConfig.versionCode)
                .appendQueryParameter("long_version_code", "" + AppConfig.versionCode)
                .appendQueryParameter("is_install_whatsapp", if (ShareIntents.isWhatsAppInstalled(BaseApplication.getInstance())) "1" else "0")

        try {
            // Long release strings are cut to 10 characters, e.g. "12.1.0-beta-extra" becomes
            // "12.1.0-bet"; any failure here just skips os_version.
            var version = Build.VERSION.RELEASE
            if (version != null && version.length > 10) {
                version = version.substring(0, 10)
            }
            urlBuilder.appendQueryParameter("os_version", version)
        } catch (e: Exception) {
        }

    }

    /**
     * Query parsers shared by the routing code; the int and long ones use -1 as their "missing"
     * marker.
     */
    companion object {

        /**
         * True only for the exact string "1"; "true", "01" and null are all false.
         */
        @JvmStatic
        fun isOneFlag(value: String?): Boolean {
            return !StringUtils.isEmpty(value) && "1" == value
        }

        /**
         * 获取 uri 中的参数
         */
        @JvmStatic
        fun getIntParam(uri: Uri?, name: String): Int {
            // A null uri (via !!), a missing parameter or a non-number all throw and are caught,
            // giving -1; a literal "-1" also gives -1 and cannot be told apart.
            try {
                val value = uri!!.getQueryParameter(name)
                return Integer.valueOf(value)
            } catch (e: Exception) {
            }

            return -1
        }

        /**
         * 获取 uri 中的参数，取不到时返回默认值
         */
        @JvmStatic
        fun getIntParamOrDefault(uri: Uri?, name: String, value: Int): Int {
            // Replaces the -1 marker with the given default, e.g. a missing detail_type with
            // default 1 gives 1; a real "-1" also becomes the default.
            val result = getIntParam(uri, name)
            return if (result == -1) {
                value
            } else result
        }

        /**
         * Unlike getIntParamOrDefault, this keeps a literal "-1" and uses the default only when
         * parsing fails, e.g. hide_navigation_bar=1 gives 1 and a missing value gives the default.
         */
        @JvmStatic
        fun getIntParamWithFallback(uri: Uri?, name: String, value: Int): Int {
            val valueText = StringUtils.getParameterString(uri, name)
            var valueNum = value
            try {
                valueNum = Integer.valueOf(valueText)
            } catch (e: Exception) {
            }

            return valueNum
        }

        /**
         * 获取 uri 中的参数
         */
        @JvmStatic
        fun getLongParam(uri: Uri?, name: String): Long {
            // Same rules as getIntParam for longs: null uri, missing value, non-number or overflow
            // all give -1.
            try {
                val value = uri!!.getQueryParameter(name)
                return java.lang.Long.valueOf(value)
            } catch (e: Exception) {
            }

            return -1
        }

        /**
         * 获取 uri 中的参数，取不到时返回 0
         */
        @JvmStatic
        fun getLongParamOrDefault(uri: Uri?, name: String, value: Long): Long {
            // Yields 0 whenever getLongParam reports -1, whatever value is passed; every caller
            // here passes 0 as that value.
            val result = getLongParam(uri, name)
            return if (result == -1L) {
                0
            } else result
        }
    }

    /**
     * 打开推送 url 之 Intent
     *
     * @param context ctx
     * @param url     url
     * @return intent
     */
    private fun buildPushIntent(context: Context?, url: String, bundle: Bundle?): Intent? {
        // A null context or empty url gives null, which the callers pass on to
        // startIntentWithFlags as nothing to start.
        if (context == null || TextUtils.isEmpty(url)) {
            return null
        }

        // 上报用户点击推送消息
        val pushLog = AppEvents.NotifyEntranceClickEvent()
        pushLog.mNotifyEntranceBadgeCount = "0"
        pushLog.mLoginStatus = if (UserSessionManager.getInstance().isLoggedIn()) 1 else 0
        pushLog.mEnterBy = "interaction"
        try {
            // A null bundle throws here and is swallowed, leaving mImprId unset; a bundle without
            // the key gives "-1".
            pushLog.mImprId = "" + bundle!!.getLong("message_impr_id", -1)
        } catch (ex: Exception) {
        }

        EventReporter.report(context, pushLog)
        EventReporter.report(context, pushLog.toEntranceClickEvent(null))

        // The push intent does not open the target itself; it carries the URL as message_open_url
        // together with every bundle extra.
        val intent = Intent(context, ClassRefs.firstClass)
        intent.putExtra("message_open_url", url)

        intent.putExtra("from_notification", true)
        intent.putExtras(bundle!!)
        return intent
    }

    /**
     * 创建通知详情的 intent
     */
    private fun buildNotificationIntent(context: Context, uri: Uri): Intent? {
        // A missing or non-numeric msg_type throws, is reported through ExceptionReporter, and
        // gives null.
        try {
            val msgType = Integer.parseInt(uri.getQueryParameter("msg_type"))
            // Only this one message type produces an intent; every other type gives null.
            if (msgType == 111) {
                return buildNotificationDetailIntent(context, uri)
            }

        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }

        return null
    }

    /**
     * Parses msg_type and msg_id again; either failing returns null without a report.
     */
    private fun buildNotificationDetailIntent(context: Context, uri: Uri): Intent? {
        try {
            val msgType = Integer.parseInt(uri.getQueryParameter("msg_type"))
            val msgId = java.lang.Long.parseLong(uri.getQueryParameter("msg_id"))

            val intent = Intent(context, ClassRefs.secondClass)
            intent.putExtra("notification_detail_msg_id", msgId)
            intent.putExtra("notification_detail_msg_type", msgType)
            return intent
        } catch (e: Exception) {
        }

        return null
    }

    /**
     * 创建搜索页的 intent
     *
     * @param context ctx
     * @param url     url
     * @return intent
     */
    private fun buildSearchIntent(context: Context, url: String): Intent? {
        // Returns null when the URL cannot be used as a search, which makes the caller return
        // false.
        if (StringUtils.isEmpty(url)) {
            return null
        }

        val uri: Uri

        try {
            uri = Uri.parse(url)
            val paramNames = uri.queryParameterNames
            // force_open skips the keyword checks and opens the search screen with category "0"
            // only; getBooleanQueryParameter treats "false" and "0" as false.
            val forceOpen = uri.getBooleanQueryParameter("force_open", false)
            if (forceOpen) {
                val intent = Intent(context, ClassHolder.targetClass)
                intent.putExtra("category", "0")
                return intent
            }

            // Without force_open, a query or display_text parameter is required;
            // queryParameterNames throws for opaque URIs, which also gives null.
            if (paramNames != null && !(paramNames.contains("query") || paramNames.contains("display_text"))) {
                return null
            }
        } catch (e: Exception) {
            return null
        }


        val intent = Intent(context, ClassHolder.targetClass)
        // display_text is preferred over query when both are present and non-empty.
        var correctKeyword: String? = uri.getQueryParameter("display_text")
        if (TextUtils.isEmpty(correctKeyword)) {
            correctKeyword = uri.getQueryParameter("query")
        }
        intent.putExtra("extra_search_data", correctKeyword)
        intent.putExtra("search_query_url", uri.toString())
        intent.putExtra("category", "0")
        return intent
    }

    /**
     * 解析 intent 格式 uri 的 fragment，并将其应用到新的 intent 中
     *
     * @param context ctx
     * @param uri     uri
     * @return 是否启动成功
     */
    private fun openFragmentIntent(context: Context, uri: Uri): Boolean {
        val origIntent = Intent()
        // The !! throws for a URI without a fragment, ending in launch's catch; trailing empty
        // pieces are dropped, and pieces such as "Intent" and "end" match no prefix and are
        // ignored.
        val params = uri.fragment!!.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (param in params) {
            // Each substring offset equals the length of its prefix, e.g. "scheme=" is 7
            // characters and "component=" is 10; a later piece with the same prefix overwrites an
            // earlier one, except categories, which add up.
            if (param.startsWith("scheme=")) {
                val scheme = param.substring(7)
                origIntent.data = Uri.parse(scheme + "://" + uri.host + uri.path)
            } else if (param.startsWith("action=")) {
                origIntent.action = param.substring(7)
            } else if (param.startsWith("category=")) {
                origIntent.addCategory(param.substring(9))
            } else if (param.startsWith("package=")) {
                origIntent.setPackage(param.substring(8))
            } else if (param.startsWith("component=")) {
                origIntent.component = ComponentName.unflattenFromString(param.substring(10))
            }
        }

        // Nothing resolving means false, so no ActivityNotFoundException can arise from the start
        // below.
        val infoList = context.packageManager.queryIntentActivities(origIntent, PackageManager.MATCH_DEFAULT_ONLY)
        if (infoList == null || infoList.isEmpty()) {
            return false
        }

        // 只允许打开对外公开的 activity
        if (infoList.any { it.activityInfo == null || !it.activityInfo.exported }) {
            return false
        }

        // Non-Activity contexts need NEW_TASK to start an activity.
        if (context !is Activity) {
            origIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        context.startActivity(origIntent)

        return true
    }

    /**
     * group_id, item_id and comment_id must all be non-empty and digits only, or the result is
     * null.
     */
    private fun buildCommentIntent(context: Context, uri: Uri): Intent? {
        val groupIdStr = uri.getQueryParameter("group_id")
        // isDigitsOnly does not bound the length, so a very long digit string makes Long.valueOf
        // throw, which ends in launch's catch.
        if (TextUtils.isEmpty(groupIdStr) || !TextUtils.isDigitsOnly(groupIdStr)) {
            return null
        }
        val groupId = java.lang.Long.valueOf(groupIdStr)

        val itemIdStr = uri.getQueryParameter("item_id")
        if (TextUtils.isEmpty(itemIdStr) || !TextUtils.isDigitsOnly(itemIdStr)) {
            return null
        }
        val itemId = java.lang.Long.valueOf(itemIdStr)

        val commentIdStr = uri.getQueryParameter("comment_id")
        if (TextUtils.isEmpty(commentIdStr) || !TextUtils.isDigitsOnly(commentIdStr)) {
            return null
        }
        val commentId = java.lang.Long.valueOf(commentIdStr)

        var replyId = 0L
        val replyIdStr = uri.getQueryParameter("hl_reply_id")
        // hl_reply_id is optional and becomes 0 when missing or not all digits.
        if (!TextUtils.isEmpty(replyIdStr) && TextUtils.isDigitsOnly(replyIdStr)) {
            replyId = java.lang.Long.valueOf(replyIdStr).toLong()
        }

        var showKeyboard = true

        try {
            // Boolean.valueOf returns true only for "true" in any letter case and false otherwise,
            // including when show_keyboard is missing.
            showKeyboard = java.lang.Boolean.valueOf(uri.getQueryParameter("show_keyboard"))
        } catch (e: Exception) {
        }

        val logExtra = PushMessageModel.getLogExtra(uri)

        val intent = Intent(context, TopbuzzServiceProxy.getDetailActivity())
        intent.putExtra("ext_from_where", "notification")
        intent.putExtra("ext_group_id", groupId)
        intent.putExtra("ext_item_id", itemId)
        intent.putExtra("ext_comment_id", commentId)
        intent.putExtra("ext_reply_id", replyId)
        intent.putExtra("show_keyboard", showKeyboard)
        intent.putExtra("log_extra", logExtra)

        val eventV1 = com.ss.android.application.app.push.ExtendedIEvent()
        eventV1.mSource = "Message"

        intent.putExtra("ext_source_param", GsonProvider.getGson().toJson(eventV1))

        return intent
    }


    /**
     * 对 uri 做些特殊处理
     */
    private fun rewriteUri(uri: Uri, bundle: Bundle?): Uri {
        // path and authority are read from the incoming uri, so the profile and live checks below
        // look at the original link even after the forum rewrite.
        val path = uri.path
        var authority = uri.authority
        var newUri = uri

        val forumType = getLongParam(uri, "forum_type")
        // forum_type 4 replaces the URI with a challenge detail URI keyed by topic_id, keeping
        // only the scheme.
        if (forumType == 4L) {
            val forumId = StringUtils.getParameterString(uri, "topic_id")
            newUri = Uri.Builder().scheme(uri.scheme).authority("challenge").path("detail")
                    .appendQueryParameter("url_challenge_detail_type", "challenge_topic")
                    .appendQueryParameter("url_challenge_detail_id", forumId)
                    .build()
        }

        if (authority != null && authority.startsWith("topbuzz") && path != null) {
            if (path.startsWith("/user_profile_v2")) {
                authority = authority.replace("topbuzz", "buzz")

                // user_id is copied into the bundle only when the bundle lacks it; a parse failure
                // stores 0, and a null bundle is skipped.
                if (bundle != null && !bundle.containsKey("user_id")) {
                    var userId: Long = 0
                    try {
                        userId = uri.getQueryParameter("user_id")!!.toLong()
                    } catch (e: Exception) {
                    }

                    bundle.putLong("user_id", userId)
                }

                newUri = Uri.Builder().scheme(newUri.scheme).authority(authority).path(newUri.path).query(newUri.query).fragment(newUri.fragment).build()
            }
        }

        if (authority != null && path != null) {
            // Live paths are redirected to the live_version_upgrade path, keeping the query and
            // fragment, so the upgrade screen still sees the original parameters.
            if (path.startsWith("/start_live") || path.startsWith("/live_room")) {
                val liveService = ServiceRegistry.getFirstOrNull(LiveService2::class.java)
                newUri = Uri.Builder().scheme(newUri.scheme).authority(authority).path("live_version_upgrade").query(newUri.query).fragment(newUri.fragment).build()
            }
        }

        return newUri
    }

    /**
     * Builds the extras for a detail screen from the URL; it always returns a Bundle, which stays
     * empty unless group_id is positive.
     */
    private fun buildDetailBundle(url: String, bundle: Bundle?): Bundle {
        val detailBundle = Bundle()
        val uri = Uri.parse(url)
        val groupId = getLongParam(uri, "group_id")
        val itemId = getLongParamOrDefault(uri, "item_id", 0)
        val aggrType = getIntParamOrDefault(uri, "aggr_type", 0)
        val logExtra = StringUtils.getParameterString(uri, "log_extra")
        val detailType = getIntParamOrDefault(uri, "detail_type", 1)
        val section = StringUtils.getParameterString(uri, "section")
        // showcomment=1 forces section to "comment", overriding any section parameter.
        val detailSection = if (uri != null && isOneFlag(uri.getQueryParameter("showcomment"))) "comment" else section
        val noHw = uri != null && isOneFlag(uri.getQueryParameter("no_hw"))
        val imprId = getLongParam(uri, "impr_id")

        // All keys below depend on a positive group_id; -1 from a missing id or 0 leaves the
        // bundle empty.
        if (groupId > 0) {
            var isFromPush = false
            if (bundle != null) {
                isFromPush = bundle.getBoolean("from_notification", false)
            }
            detailBundle.putBoolean("view_single_id", true)
            detailBundle.putLong("group_id", groupId)
            detailBundle.putLong("item_id", itemId)
            detailBundle.putInt("aggr_type", aggrType)
            detailBundle.putInt("detail_type", detailType)
            detailBundle.putString("section", detailSection)
            if (imprId > 0) {
                detailBundle.putLong("impr_id", imprId)
            }
            if (!StringUtils.isEmpty(logExtra)) {
                detailBundle.putString("log_extra", logExtra)
            }

            // The caller's bundle is merged after the URL values and before the hardware and push
            // keys, so those later keys are set last.
            SchemaBundles.mergeBundles(bundle, detailBundle)

            if (noHw) {
                detailBundle.putBoolean("bundle_no_hw_acceleration", true)
            }

            // Push clicks add the push extra and set message_group_id to the same group id.
            if (isFromPush) {
                detailBundle.putBoolean("from_notification", true)
                detailBundle.putString("message_push_extra", bundle!!.getString("message_push_extra"))
                detailBundle.putLong("message_group_id", groupId)
            }
        }

        return detailBundle
    }

    /**
     * Builds a fallback intent for kakaolink and cold boot links; null means the router took it or
     * nothing matched.
     */
    private fun buildSchemaIntent(context: Context, url: String, bundle: Bundle?): Intent? {

        val uri = Uri.parse(url)
        // SchemaRouter sees every URI first, before the instant_execute check.
        ServiceRegistry.getFirstOrNull(SchemaRouter::class.java)!!.handleUri(uri)
        val instantExecute = getIntParamOrDefault(uri, "instant_execute", 1)
        // instant_execute=0 stops here with null; a missing value defaults to 1 and continues.
        if (instantExecute == 0) {
            return null
        }

        // When SchemaRouter reports it can open the URI, no intent is built here.
        if (ServiceRegistry.getFirstOrNull(SchemaRouter::class.java)!!.canOpen(uri)) {
            return null
        }

        val groupId = getLongParam(uri, "group_id")
        val channelId = StringUtils.getParameterString(uri, "channel_id")
        val tabName = StringUtils.getParameterString(uri, "tab")
        val searchKeyword = StringUtils.getParameterString(uri, "search_query")

        var intent: Intent? = null
        // The order is channel_id, then search_query, then group_id; e.g. ?channel_id=a&group_id=9
        // opens the home channel and ignores the group.
        if (!TextUtils.isEmpty(channelId)) {
            intent = AppController.getInstance().createHomeIntent()
            intent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra("open_category_name", channelId)
            intent.putExtra("open_tab_name", tabName)
        } else if (!TextUtils.isEmpty(searchKeyword)) {
            intent = Intent(context, ClassHolder.targetClass)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra("extra_search_data", searchKeyword)
        } else if (groupId > 0) {
            val itemId = getLongParamOrDefault(uri, "item_id", 0)
            val aggrType = getIntParamOrDefault(uri, "aggr_type", 0)
            val logExtra = StringUtils.getParameterString(uri, "log_extra")
            val detailType = getIntParamOrDefault(uri, "detail_type", 1)

            intent = Intent(context, if (ArticleStyle.isMediaStyle(detailType)) TopbuzzServiceProxy.getDetailActivity() else TopbuzzServiceProxy.getLoginActivity())
            intent!!.putExtra("view_single_id", true)
            intent.putExtra("group_id", groupId)
            intent.putExtra("item_id", itemId)
            intent.putExtra("aggr_type", aggrType)
            intent.putExtra("detail_type", detailType)

            if (!StringUtils.isEmpty(logExtra)) {
                intent.putExtra("log_extra", logExtra)
            }
        }

        // Every built intent gets a detail_source JSON whose Source is the bundle's detail_source
        // or "Open Url", and always NEW_TASK.
        if (intent != null) {
            try {
                val tmpParams = JSONObject()
                val sourceParam = if (bundle != null) bundle.getString("detail_source") else null
                tmpParams.put("Source", if (StringUtils.isEmpty(sourceParam)) "Open Url" else sourceParam)
                intent.putExtra("detail_source", tmpParams.toString())
            } catch (e: Exception) {
            }

            // NEW_TASK is added here regardless of the caller's needNewTask, on top of the
            // CLEAR_TASK flags set above for the home and search cases.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        return intent
    }

    /**
     * 打开网页窗口
     */
    private fun openBrowserPage(context: Context, uri: Uri, needCommonParams: Boolean, stayInApp: Boolean, extra: Bundle?): Boolean {

        // Opens a web page in the in-app browser activity; production uses the buzz route with
        // common parameters, other builds the plain route with the URI unchanged.
        val intent: Intent
        // Under production the common parameters are appended through decorateBuilder unless extra
        // sets do_not_append_buzz_common_param.
        if (AppConfig.isProduction) {
            intent = SmartRouter.buildRoute(context, "//buzz/browser_activity").build()
            val newUrlBuilder = uri.buildUpon()

            if (extra == null || !extra.getBoolean("do_not_append_buzz_common_param")) {
                decorateBuilder(newUrlBuilder)
            }

            intent.data = newUrlBuilder.build()

            // prevent_back_event is true only for the value 1.
            val preventBackEvent = getIntParamWithFallback(uri, "prevent_back_event", 0) == 1
            intent.putExtra("prevent_back_event", preventBackEvent)
            intent.putExtra("referer", "https://web.example")
        } else {
            intent = SmartRouter.buildRoute(context, "//browser_activity").build()
            intent.data = uri
        }
        // These flags are read from the original uri, not the decorated one, so appended common
        // parameters never affect them.
        val hideNaviBar = getIntParamWithFallback(uri, "hide_navigation_bar", 0) == 1
        intent.putExtra("hide_navigation_bar", hideNaviBar)
        val hideMoreButton = getIntParamWithFallback(uri, "hide_more_button", 0)

        intent.putExtra("bundle_user_webview_title", getIntParamWithFallback(uri, "use_web_title", 1) == 1)
        intent.putExtra("hide_more_button", hideMoreButton == 1)
        val allowCustomFragment = getIntParamWithFallback(uri, "allows_custom_fragment", 0) == 1
        intent.putExtra("allows_custom_fragment", allowCustomFragment)
        val title = uri.getQueryParameter("title")
        if (!StringUtils.isEmpty(title)) {
            intent.putExtra("title", title)
        }
        val trackKey = uri.getQueryParameter("webview_track_key")
        if (!StringUtils.isEmpty(trackKey)) {
            intent.putExtra("webview_track_key", trackKey)
        }
        val statusBarColor = uri.getQueryParameter("background_color")
        if (!StringUtils.isEmpty(statusBarColor)) {
            intent.putExtra("status_bar_color", statusBarColor)
        }

        intent.putExtra("need_common_params", needCommonParams)

        // The fourth parameter receives needNewTask from every caller; NEW_TASK is added when it
        // is true or the context is not an Activity.
        if (context !is Activity || stayInApp) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        // Any non-null extra replaces the query-derived hide_more_button with its own boolean,
        // false when the key is absent.
        if (extra != null) {
            intent.putExtra("hide_more_button", extra.getBoolean("hide_more_button", false))
        }

        // Outside production, a non-null extra sets prevent_back_event, defaulting to true when
        // the key is absent.
        if (extra != null && !AppConfig.isProduction) {
            val preventBackEvent = extra.getBoolean("prevent_back_event", true)
            intent.putExtra("prevent_back_event", preventBackEvent)
        }

        if (extra != null) {
            uri.toString().contains("/app/pendant")
        }

        // Copying all extras last lets any same-named key in extra overwrite the values set above.
        if (extra != null) {
            intent.putExtras(extra)
        }

        context.startActivity(intent)
        return true
    }

    /**
     * Returns null for a null context or uri, an unparsable user_id, or no registered
     * MineNavigator.
     */
    private fun buildProfileIntent(context: Context?, uri: Uri?, extra: Bundle?, eventParams: EventParams?): Intent? {
        if (context == null || uri == null) {
            return null
        }

        // Any exception while parsing or building is swallowed and gives null, which makes
        // openUserProfile return false.
        try {
            val userId = java.lang.Long.parseLong(uri.getQueryParameter("user_id"))
            val targetTab = uri.getQueryParameter("target_tab")
            val logPb = uri.getQueryParameter("log_pb")
            val params = eventParams ?: EventParams(javaClass.name)

            var userName: String? = null
            var avatarUrl: String? = null
            if (extra != null) {
                userName = extra.getString("user_name")
                avatarUrl = extra.getString("avatar_url")
            }

            val builder = ProfileBundleBuilder.create(context)
                    .withUserId(userId)
                    .withAvatarUrl(avatarUrl)
                    .withUserName(userName)
                    .withTargetTab(targetTab)
                    .withLogPb(logPb)

            // The intent comes entirely from MineNavigator, built from the builder's context and
            // arguments plus the event params.
            val navigatorService = ServiceRegistry.getFirstOrNull(MineNavigator::class.java)
            if (navigatorService != null) {
                return navigatorService.createIntent(builder.context, builder.args, params)
            }
        } catch (ignore: Exception) {
        }

        return null
    }
}
