/*
 * Keeps a registry of service implementations for each interface and hands them out in a fixed
 * order: values bound at runtime come first, then objects built from a generated table.
 * getService(clazz, index) resolves one slot while holding a lock on the Class object. It first
 * checks the cached lists, then falls back to the bindings set or to createInstance, whose number
 * of slots per interface comes from getCost. iterator walks the indexes from 0, steps over
 * Placeholder objects that report isSkipped, and turns a NoClassDefFoundError into a reserved null
 * slot so that later indexes can still be filled. getFirst and getFirstOrNull return the first
 * item of that walk. Indexes have to be resolved in ascending order, as the iterator does, or the
 * positional inserts into the cached lists go out of range.
 */
package com.bytedance.i18n.cache

import java.util.concurrent.ConcurrentHashMap

/**
 * The object casts its untyped map values to typed lists and casts every table result to T, so the
 * warning is silenced for the whole object instead of at each cast.
 */
@Suppress("UNCHECKED_CAST")
object ServiceRegistry {

    // A binding is identified by its key, so equal keys bind only once
    abstract class Binding<T> {
        /**
         * Hashing by key alone means that two bindings with equal keys land in the same
         * LinkedHashSet bucket, whatever their values are.
         */
        override fun hashCode(): Int = key.hashCode()

        /**
         * If other is not a Binding, the safe cast makes its key null, and a non-null key never
         * equals null, so the result is false. Two bindings with equal keys compare equal even
         * when their values differ.
         */
        override fun equals(other: Any?): Boolean = key == (other as? Binding<*>)?.key

        /**
         * getService reads this value once per resolution attempt. If it is null, nothing is
         * cached, so the next request for the same index reads value again.
         */
        abstract val value: T

        /**
         * Both equals and hashCode delegate here, so a key has to keep the same equality and hash
         * while its binding sits in a set.
         */
        abstract val key: Any
    }

    /**
     * Hook declares no members. The code here only tests whether hook is non-null.
     */
    interface Hook

    /**
     * Only whether this is null is checked, in getService, once after a new instance is cached and
     * once before every return.
     */
    @JvmField
    var hook: Hook? = null

    /**
     * Holds, for each interface, the objects built by createInstance. Each one sits at its index
     * minus the size of that interface's placeholders list. A null entry marks a slot that hasNext
     * reserved after a class failed to load. The map is concurrent, but each list is a plain
     * ArrayList that this object only changes inside synchronized(clazz).
     */
    @JvmField
    val instances: MutableMap<Class<*>, MutableList<*>> = ConcurrentHashMap()

    /**
     * Holds, for each interface, the binding values already resolved, each at the same position as
     * its Binding in the bindings set. The list's size is the offset subtracted from an index to
     * reach instances. Its entries do not have to implement Placeholder.
     */
    @JvmField
    val placeholders: MutableMap<Class<*>, MutableList<*>> = ConcurrentHashMap()

    /**
     * The LinkedHashSet order is the order in which bindings were added, and that order fixes each
     * binding's index. A binding whose key equals one already present is not added. No method in
     * this object adds entries.
     */
    @JvmField
    val bindings: MutableMap<Class<*>, LinkedHashSet<Binding<*>>> = ConcurrentHashMap()

    /**
     * Each call returns a new iterator whose index starts at 0. Cached objects live in the shared
     * maps, so two iterators over the same class see the same instances.
     */
    @JvmStatic
    fun <T> iterator(clazz: Class<T>): Iterator<T> = object : Iterator<T> {
        // Reads the slot that hasNext left on, then steps past it. Calling next without a true
        // hasNext first can return a skipped Placeholder, or throw NullPointerException from !!
        // when the slot is empty.
        override fun next(): T =
            getService(clazz, index++)!!

        // The slot still to examine. hasNext and next share it, and hasNext advances it past
        // skipped or unloadable slots before returning true.
        var index = 0
        // Loops until it finds a usable slot or an empty one. A skipped Placeholder or a
        // NoClassDefFoundError advances index and the loop tries again, while a null from
        // getService ends the walk. Calling hasNext twice without next leaves index where it was,
        // because index only moves on a skip or a failure.
        override fun hasNext(): Boolean {
            while (true) {
                try {
                    // This call can create and cache the object. The class of a missing
                    // implementation surfaces here as NoClassDefFoundError, thrown from
                    // createInstance or from a binding's value.
                    val placeholder = getService(clazz, index)
                    // Only objects implementing Placeholder can be skipped. They stay cached at
                    // their slot, so every later walk over this interface steps over them again.
                    if (placeholder is Placeholder && placeholder.isSkipped) {
                        ++index
                        continue
                    }
                    // Null means the index is past both the bindings and the getCost range, or the
                    // table has no entry for it. For example, with no bindings and a cost of 2,
                    // the walk ends at index 2.
                    return placeholder != null
                } catch (e: NoClassDefFoundError) {
                    // This is the same monitor getService takes, so the reservation below cannot
                    // interleave with another thread inserting into these lists through
                    // getService.
                    synchronized(clazz) {
                    // Decides where the unloadable class sat. An index past all bindings but
                    // within the cost table means createInstance threw; otherwise a binding's
                    // value threw. Example: with one binding resolved and a cost of 2, index 2
                    // gives 2 >= 1 and 2 - 1 = 1 < 2, so the failure belongs to instance slot 1.
                    if (
                        index >= (bindings[clazz]?.size ?: 0) &&
                        index - (placeholders[clazz]?.size
                            ?: 0) < getCost(clazz) // Outdated instance: clazz not found
                    ) {
                        // Reserve the instance slot so the next index is tried
                        val innerIndex = index - (placeholders[clazz]?.size ?: 0)
                        // The cast is unchecked. Whichever code creates this list, here or in
                        // getService, creates it with element type T?.
                        val list = instances.getOrPut(clazz) { mutableListOf<T?>() } as MutableList<T?>
                        // Appends a null only when the slot does not exist yet. That null keeps
                        // the list long enough for getService's add(innerIndex, value) on the next
                        // index to stay in range. For example, a failure at slot 0 leaves size 1,
                        // so slot 1 can be added after it.
                        if (innerIndex >= list.size) {
                            list.add(null)
                        }
                    } else {
                        // Outdated binding: clazz not found
                        if (index >= (bindings[clazz]?.size ?: 0)) {
                            // Reached when the failing index lies past every binding and past the
                            // cost range. The RuntimeException escapes hasNext and getFirst, and
                            // getFirstOrNull turns it into null.
                            throw RuntimeException("This should never happen!")
                        }
                        // Reserves the binding's position with a null, so the placeholders list
                        // keeps one entry per binding position. Its size then still equals the
                        // number of bindings, which keeps the offset for later instance indexes
                        // right.
                        val list = placeholders.getOrPut(clazz) { mutableListOf<T?>() } as MutableList<T?>
                        if (index >= list.size) {
                            // A null that is already there is kept as it is, so repeated failures
                            // at the same index do not grow the list.
                            list.add(null)
                        }
                    }
                    }
                    // Steps past the failing slot. The reserved null stays, so a later getService
                    // on this index finds null and tries the lookup or the creation again.
                    ++index
                }
            }
        }
    }

    /**
     * Resolves slots only up to the first usable one. Throws NoSuchElementException when the walk
     * is empty, for example for an interface with a cost of 0 and no bindings.
     */
    @JvmStatic
    fun <T> getFirst(clazz: Class<T>): T = iterator(clazz).asSequence().first()

    /**
     * Catches Exception only. NoSuchElementException, the RuntimeException from hasNext and a
     * NullPointerException from next all become null, while any Error other than the
     * NoClassDefFoundError handled in hasNext still propagates.
     */
    @JvmStatic
    fun <T> getFirstOrNull(clazz: Class<T>): T? =
        try {
            iterator(clazz).asSequence().first()
        } catch (e: Exception) {
            null
        }

    /**
     * Locking on the Class object lets calls for different interfaces run in parallel, while each
     * interface's lists are changed by one thread at a time. A constructor or binding that calls
     * back into getService for the same class on the same thread re-enters the monitor, because
     * JVM monitors are reentrant.
     */
    fun <T> getService(clazz: Class<T>, index: Int): T? = synchronized(clazz) {
        System.currentTimeMillis()

        // Bound services come first, created instances follow them
        var instance: T? = if (index < (placeholders[clazz]?.size ?: 0)) {
            // The index is already resolved to a binding value, which is returned without reading
            // the Binding again.
            findInCache(clazz, index, placeholders)
        } else if (index < (bindings[clazz]?.size ?: 0)) {
            // The binding at this index has not been resolved yet, or its value was null. The
            // resolution block below handles it.
            null
        } else {
            // Instance slots are counted after the bindings. Example: with two bindings both
            // resolved, index 3 reads slot 1 of instances.
            findInCache(clazz, index - (placeholders[clazz]?.size ?: 0), instances)
        }

        // A slot that hasNext reserved with null after a failure also lands here, so that slot is
        // tried again each time it is requested.
        if (instance == null) {
            System.currentTimeMillis()
            if (index < (bindings[clazz]?.size ?: 0)) {
                // toList copies the set in insertion order on every resolution, so index i is the
                // i-th binding added. getOrNull yields null rather than throwing when the index is
                // outside the copy.
                val binding = bindings[clazz]?.toList()?.getOrNull(index)
                // The cast is unchecked. A value of the wrong type only fails later, where a
                // caller uses it as T.
                instance = binding?.value as T?
                if (instance != null) {
                    (placeholders.getOrPut(clazz) { mutableListOf<T?>() } as MutableList<T?>).apply {
                        // A null that hasNext reserved at this index is replaced rather than
                        // shifted along. When index equals the list size, the add below simply
                        // appends. The assert is checked only when JVM assertions are enabled.
                        if (index < size) {
                            assert(get(index) == null)
                            removeAt(index)
                        }
                        // add(index, value) throws IndexOutOfBoundsException when index is greater
                        // than the list size. Resolving indexes in ascending order from 0, as the
                        // iterator does, keeps it in range.
                        add(index, instance)
                    }
                }
            } else if (index - (placeholders[clazz]?.size ?: 0) < getCost(clazz)) {
                // We need to create a new instance
                instance = createInstance(clazz, index - (placeholders[clazz]?.size ?: 0))
                // A null from createInstance (no table entry at this index) is not cached, so
                // every later request for the slot calls createInstance again.
                if (instance != null) {
                    // Example: with one resolved binding, index 3 becomes slot 2 of the instances
                    // list, the same slot passed to createInstance above.
                    val innerIndex = index - (placeholders[clazz]?.size ?: 0)

                    // Hook point: the class and time are only read while a hook is set
                    if (hook != null) {
                        (instance as Any?)?.javaClass
                        System.currentTimeMillis()
                    }

                    // Save instance for reuse
                    (instances.getOrPut(clazz) { mutableListOf<T?>() } as MutableList<T?>).apply {
                        // The same replace-or-append step as for bindings, applied to the
                        // instances list at innerIndex.
                        if (innerIndex < size) {
                            assert(get(innerIndex) == null)
                            removeAt(innerIndex)
                        }
                        // Once stored, this object is returned for the slot on every later call,
                        // so each interface slot yields one shared object for as long as the maps
                        // keep it.
                        add(innerIndex, instance)
                    }
                }
            }
        }

        // Hook point: the class and time are only read while a hook is set
        if (hook != null) {
            (instance as Any?)?.javaClass
            System.currentTimeMillis()
        }

        // May be null when the index is past the registered count, when the table has no entry for
        // it, or when a binding's value is null.
        instance
    }


    // Number of implementations registered for each service class; classes that are not listed
    // get 0.
    @JvmStatic
    fun <T> getCost(key: Class<T>): Int = when (key) {
        // getCost matches on Class equality, so only the exact class object named in a branch is
        // recognised. A subclass or implementation of a listed type goes to else and costs 0
        // unless it has its own branch. Branches are tried top to bottom and the first match
        // returns. @JvmStatic lets Java code call ServiceRegistry.getCost(...) directly instead of
        // going through INSTANCE.
        com.bytedance.i18n.business.preload.LayoutProvider::class.java -> 4
        // Each branch test loads its class literal. A listed class that is absent at runtime
        // raises NoClassDefFoundError for any lookup that reaches its branch, including lookups
        // for interfaces listed below it. Two slots here: UrlRewriteHandler, then
        // UrlPassthroughResolver.
        com.ss.android.framework.hybird.UrlTransformer::class.java -> 2
        // Two slots: createInstance builds OfflineWebResourceProvider at 0 and the interface's own
        // nested EmptyOfflineResourceManager at 1. With no bindings, getFirst returns the first
        // unless its class fails to load.
        com.ss.android.application.OfflineResourceManager::class.java -> 2
        // Two slots, HomeServiceImpl from the home impl package and then NoopBuzzHomeService. A
        // full walk creates and caches both.
        com.bytedance.i18n.business.home.service.HomeFragmentService::class.java -> 2
        // Two slots. Index 0 is a HomeServiceImpl from a different package than the one registered
        // under HomeFragmentService, so the two interfaces get distinct objects.
        com.bytedance.i18n.business.home.service.HomePreferenceStore::class.java -> 2
        com.bytedance.i18n.business.helo.entrance.service.HeloEntranceService::class.java -> 2
        // One slot, so a walk over this interface ends at index 1 after ProfileNavigator. With no
        // bindings, getFirst and the full iteration return the same object.
        com.bytedance.i18n.business.mine.service.MineNavigator::class.java -> 1
        // Two slots: DeferredAppLinkHandler, then NoOpSchemaService2. The four schema service
        // interfaces below follow the same pattern of a real handler first and a no-op second.
        com.ss.android.application.app.schema.service.SchemaRouter::class.java -> 2
        com.ss.android.application.app.schema.service.BundleProviderContract::class.java -> 2
        com.ss.android.application.app.schema.service.IntentLauncher::class.java -> 2
        com.ss.android.application.app.schema.service.SchemaListener::class.java -> 2
        // Two slots that are both real handlers (UgcDialogSchemaHandler, then UgSchemaHandler), so
        // a full walk over UriHandler builds both rather than a handler and a no-op.
        com.ss.android.application.app.schema.dispatch.UriHandler::class.java -> 2
        com.ss.android.application.app.schema.service.UriOpener::class.java -> 2
        com.ss.android.buzz.selectlanguage.LanguageDialogFactory::class.java -> 2
        com.ss.android.buzz.selectlanguage.LanguageSwitchGate::class.java -> 2
        // A single slot: InbuiltLocaleProviderImpl, with no no-op after it.
        com.ss.android.buzz.selectlanguage.InbuiltLocaleProvider::class.java -> 1
        com.ss.android.buzz.selectlanguage.util.LocaleSelector::class.java -> 2
        // Two slots: BuzzHybridDelegate at 0 and BuzzWebBridge at 1.
        com.ss.android.buzz.BrowserFragment::class.java -> 2
        com.ss.android.application.app.core.InitCallback::class.java -> 1
        // Two slots, BufferedLogger before NoopLogger, so getFirst yields the buffered one unless
        // its class fails to load.
        com.ss.android.application.app.core.util.log.base.Logger::class.java -> 2
        com.bytedance.i18n.business.framework.init.service.AppInitializer::class.java -> 2
        com.bytedance.i18n.business.framework.init.service.FrameworkServices::class.java -> 2
        // One slot each for the next several init service interfaces. Each maps index 0 to a
        // single init class in createInstance.
        com.bytedance.i18n.business.framework.init.service.Lifecycle2::class.java -> 1
        com.bytedance.i18n.business.framework.init.service.ActivityCallback::class.java -> 1
        com.bytedance.i18n.business.framework.init.service.DurationListener::class.java -> 1
        com.bytedance.i18n.business.framework.init.service.PlayerControls::class.java -> 1
        com.bytedance.i18n.business.framework.init.service.ResourceProvider::class.java -> 1
        // Two slots: SlardarMonitorInitTask, then the interface's nested Empty.
        com.bytedance.i18n.business.framework.init.service.ContextInitializer::class.java -> 2
        // Two slots are allowed, but createInstance has only an index 0 entry for this interface.
        // Index 1 therefore returns null from getService, and hasNext ends the walk after one
        // item.
        com.bytedance.i18n.business.framework.init.service.ApplicationHooks::class.java -> 2
        com.ss.android.framework.imageloader.base.ImageLoadTask::class.java -> 1
        // Two slots: LifecycleCallbacksFactory, then LayerLifecycleProvider. Both are real
        // providers, so a walk returns two objects.
        com.bytedance.i18n.business.framework.init.service.ActivityLifecycleProvider::class.java -> 2
        com.bytedance.i18n.business.framework.init.service.NavigationController::class.java -> 1
        com.bytedance.i18n.business.framework.init.service.ActivityContainer::class.java -> 1
        com.bytedance.i18n.business.framework.init.service.NavigationProvider::class.java -> 1
        // Two slots: DynamicFeatureInitializer, then ContextInitializer2.
        com.bytedance.i18n.business.framework.init.service.LaunchHook::class.java -> 2
        // The cost is 2, but createInstance maps only index 0. A walk yields
        // PlayerDynamicFeatureHelper and then stops at the null from index 1.
        com.bytedance.i18n.business.framework.init.service.ProcessChecker::class.java -> 2
        com.bytedance.i18n.business.framework.init.service.StartupTask::class.java -> 1
        com.ss.android.buzz.topic.data.TopicDataSource::class.java -> 1
        // Five slots, indexes 0 to 4 in createInstance. Slot 1 names an object rather than calling
        // a constructor.
        com.ss.android.utils.context.IUserContext::class.java -> 5
        com.bytedance.i18n.business.service.feed.source.FeedSource::class.java -> 2
        // The cost of 2 exceeds the one createInstance entry, so a walk yields only
        // DiscoverFragmentImpl.
        com.ss.android.buzz.discover.DiscoverFragment::class.java -> 2
        com.ss.android.buzz.home.update.HomeChannelRepository::class.java -> 2
        com.ss.android.buzz.ug.noop.PluginCallback::class.java -> 2
        com.ss.android.buzz.ug.preload.callback.PreloadCallback::class.java -> 2
        com.ss.android.buzz.ug.callback2.UgEntryCallback::class.java -> 2
        // The cost of 2 exceeds the one createInstance entry. Iteration stops after
        // NativeProfileFragmentService because index 1 builds nothing.
        com.ss.android.buzz.profile.fragment.ProfileFragmentService::class.java -> 2
        // .2's buzz.social.i: index 0 the edit reports (application.social.f.d, SocialEventReporter),
        // 1 the no-op (buzz.social.a_2, SocialAuthCallbackStub).
        com.ss.android.buzz.social.SocialShareHandler::class.java -> 2
        // .2's account.e: index 0 the age gate (buzz.social.e, BuzzAgeGateService).
        com.ss.android.application.social.account.AccountActions::class.java -> 1
        com.bytedance.i18n.business.guide.service.GuideEligibility::class.java -> 1
        com.ss.android.buzz.onekeyfollow.OneKeyFollowRepository::class.java -> 1
        // .2's follow.service.d: index 0 the one-key follow dialog (onekeyfollow.f, OneKeyFollowServiceProvider).
        com.bytedance.i18n.business.follow.service.FollowDialogProvider::class.java -> 1
        // .2's follow.service.b: index 0 the follow guide (follow.guide.c, FollowGuideFactory).
        com.bytedance.i18n.business.follow.service.FollowGuideProvider::class.java -> 1
        // The cost is 2, but createInstance maps only index 0, so AppActiveEventSender is the only
        // object a walk returns.
        com.bytedance.i18n.business.framework.push.service.AppLaunchTracker2::class.java -> 2
        // Two slots: AlarmJobManager, then NoopJobScheduler.
        com.bytedance.i18n.business.framework.push.service.ScheduledJobs::class.java -> 2
        com.bytedance.i18n.business.framework.push.service.PushStatusManager::class.java -> 2
        // One slot: PushSettingsPrefs.
        com.bytedance.i18n.business.framework.push.service.PushSettings::class.java -> 1
        com.bytedance.i18n.business.framework.push.service.PushReceiver::class.java -> 2
        com.bytedance.i18n.business.framework.push.service.PushTask::class.java -> 2
        com.bytedance.i18n.business.framework.lifecycle.AppCallback::class.java -> 2
        // One slot each for the next four account interfaces, all served by classes from the
        // social impl package.
        com.ss.android.application.social.account.AccountManagerService::class.java -> 1
        com.ss.android.application.social.account.callback.AccountCallback::class.java -> 1
        com.ss.android.application.social.account.api.AccountApi::class.java -> 1
        com.ss.android.application.social.account.adapter.provider.AccountProvider::class.java -> 1
        // Two slots: SpipeAccountAdapter, then DummyAccountService.
        com.ss.android.buzz.account.AccountService::class.java -> 2
        com.ss.android.application.app.spipe.SpipeSession::class.java -> 2
        // Two slots. Slot 0 names the PlatformManager object, so every walk sees the same
        // instance, which is also cached.
        com.ss.android.application.app.spipe.SpipeStore::class.java -> 2
        com.ss.android.application.app.network.NetworkInterceptorProvider::class.java -> 2
        com.ss.android.buzz.social.SocialResultCallback::class.java -> 2
        com.ss.android.buzz.login.userguide.UserGuideDelegate::class.java -> 1
        com.ss.android.buzz.social.SocialProviderFactory::class.java -> 2
        com.bytedance.i18n.business.framework.legacy.service.locale.LocaleStore::class.java -> 2
        com.ss.android.application.article.video.VideoApi::class.java -> 1
        // A single slot, DefaultNetworkService, from the same package as the interface.
        com.bytedance.i18n.business.framework.legacy.service.network.NetworkService::class.java -> 1
        com.ss.android.utils.ConfigHolder::class.java -> 1
        com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost::class.java -> 1
        com.bytedance.i18n.business.framework.legacy.service.applog.ServiceBridge::class.java -> 1
        // Two slots: LocaleServiceImpl, then a LocaleProvider class that sits in the interface's
        // own package.
        com.bytedance.i18n.business.framework.legacy.service.locale.LocaleService::class.java -> 2
        com.ss.android.framework.locale.LocaleController::class.java -> 1
        com.ss.android.buzz.privacy.TeenModeApi::class.java -> 2
        com.ss.android.buzz.location.ugc.UgcLocationSource::class.java -> 1
        com.bytedance.i18n.business.framework.push.service.PushConfigService::class.java -> 1
        com.bytedance.i18n.business.framework.push.service.GcmTokenUploader::class.java -> 1
        // The three netclient interfaces here each have one slot, served by classes from the
        // framework retrofit package.
        com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClient::class.java -> 1
        com.bytedance.i18n.business.framework.legacy.service.network.netclient.HttpClientApi::class.java -> 1
        com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetworkConfig::class.java -> 1
        com.bytedance.i18n.business.framework.legacy.service.tracking.ActivityInterceptor::class.java -> 1
        com.bytedance.i18n.business.framework.legacy.service.tracking.SessionTracker::class.java -> 1
        com.bytedance.i18n.business.framework.legacy.service.tracking.EventStatistics::class.java -> 1
        com.bytedance.i18n.business.framework.legacy.service.startup.SwitchListener::class.java -> 2
        // One slot, filled by a static getInstance call rather than a constructor, so the cached
        // object is whatever that call returns.
        com.ss.android.config.AppEnvironment::class.java -> 1
        com.ss.android.utils.context.ContextProvider::class.java -> 1
        com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClientHelper::class.java -> 1
        com.bytedance.i18n.business.framework.legacy.service.network.netclient.ClientProvider::class.java -> 1
        com.bytedance.i18n.business.framework.legacy.service.tracking.EventTracker::class.java -> 1
        // Two slots: UserActionReporter, then NoOpEventLogger.
        com.ss.android.application.services.JsonEventSink::class.java -> 2
        com.ss.android.application.share.service.ShareDoneCallback::class.java -> 2
        com.ss.android.buzz.hook.BuzzContextHelper::class.java -> 2
        com.ss.android.application.article.share.adapter.ShareCallback::class.java -> 2
        // The four DAO-like interfaces here each have one slot, each wrapping its own store.
        com.ss.android.application.startprotector.record.CrashRecordDao::class.java -> 1
        com.ss.android.buzz.share.contact.db.ContactDao::class.java -> 1
        com.ss.android.helolayer.config.dao.LayerDao::class.java -> 1
        com.ss.android.helolayer.config.dao.ShowCountDao::class.java -> 1
        // Two slots. Slot 1 is a class nested inside the interface itself.
        com.ss.android.buzz.resourcePreload.PreloadResourceProvider::class.java -> 2
        com.ss.android.framework.eventlog.EventConfigProvider::class.java -> 1
        com.ss.android.utils.AppHost::class.java -> 1
        com.ss.android.application.social.account.AccountContext::class.java -> 1
        // One slot, a class nested inside the interface itself.
        com.ss.android.uilib.UiMarker::class.java -> 1
        com.ss.android.cricket.CricketNavigator::class.java -> 1
        com.ss.android.application.social.SocialNameValidator::class.java -> 1
        com.ss.android.buzz.live.LiveService2::class.java -> 1
        com.ss.android.buzz.live.config.AreaLive::class.java -> 1
        com.ss.android.buzz.location.LocationProvider::class.java -> 1
        com.bytedance.i18n.business.framework.init.service.TextProvider::class.java -> 1
        com.ss.android.application.ugc.entry.UgcEntryUrlProvider::class.java -> 1
        com.bytedance.i18n.business.topbuzzBase.service.LifecycleListener::class.java -> 1
        com.bytedance.i18n.business.topbuzzBase.service.ServiceInitializer::class.java -> 1
        com.bytedance.i18n.business.topbuzzBase.service.TopbuzzNavigator::class.java -> 1
        com.ss.android.events.EventListener2::class.java -> 1
        com.bytedance.i18n.business.framework.legacy.service.appinfo.AppInfoProvider::class.java -> 1
        com.ss.android.buzz.ug.scoring.ScoreCalculator::class.java -> 1
        com.ss.android.buzz.ug.setting.empty.PolarisTaskCallback::class.java -> 1
        com.ss.android.buzz.ug.setting.empty.PolarisTaskFragmentProvider::class.java -> 1
        com.ss.android.application.ugc.UgcComponent::class.java -> 1
        com.ss.android.article.ugc.depend.UgcDependencies::class.java -> 1
        // Two slots: MediaChooserStarter, then NullMediaChooserStarter.
        com.bytedance.testchooser.MediaChooser::class.java -> 2
        com.ss.android.application.ugc.entry.UgcGuideStore::class.java -> 1
        com.bytedance.i18n.android.audio.service.panel.AudioPanelProvider::class.java -> 1
        com.ss.android.antisec.AntiSecGuard::class.java -> 1
        com.ss.android.application.app.d.AppSupport::class.java -> 1
        com.bytedance.i18n.business.guide.service.GuideServiceFactory::class.java -> 1
        com.ss.android.application.article.ad.AdClickListener::class.java -> 1
        com.ss.android.application.article.ad.AdEventReporter::class.java -> 1
        com.ss.android.application.article.AdReasonProvider::class.java -> 1
        // One slot: DefaultIconBinder.
        com.ss.android.application.article.share.adapter.ShareImageBinder::class.java -> 1
        com.bytedance.i18n.android.audio.service.event.AudioEventListener::class.java -> 1
        com.ss.android.article.ugc.upload.service.UploadService::class.java -> 1
        com.ss.android.article.ugc.service.IUgcAccountStatusService::class.java -> 1
        com.ss.android.buzz.ug.setting.empty.PolarisTaskProvider::class.java -> 1
        com.ss.android.buzz.ug.setting.empty.PolarisTaskConfigListener::class.java -> 1
        com.bytedance.i18n.business.framework.legacy.service.location.LocationInfo::class.java -> 1
        com.ss.android.application.ugc.UgcPanelFactory::class.java -> 1
        com.ss.android.application.ugc.UgcEditorOpener::class.java -> 1
        com.ss.android.buzz.live.LiveLauncher::class.java -> 1
        com.bytedance.i18n.business.ugc.challenge.ugcdetail.launcher.UgcChallengeDetailNavigator::class.java -> 1
        com.bytedance.i18n.business.framework.legacy.service.tracking.ReportListener::class.java -> 1
        // Two slots: LoginDelegate, then NoOpLoginHandler.
        com.ss.android.application.app.spipe.SpipeLauncher::class.java -> 2
        com.ss.android.application.app.display.AccountSettings::class.java -> 2
        com.ss.android.application.social.account.manager.AccountManagerApi::class.java -> 1
        com.ss.android.buzz.ug.diwali.DiwaliTimer::class.java -> 1
        // Two slots: UserAllowChecker, then DisabledFeedGate. getFirst yields the checker unless
        // its class fails to load.
        com.ss.android.buzz.feed.gate.FeedGate::class.java -> 2
        // Two slots: InitTask, then the interface's nested Default.
        com.bytedance.i18n.business.framework.init.service.NullMarker::class.java -> 2
        com.bytedance.i18n.android.tools.buzzapm.base.BuzzApmBase::class.java -> 1
        com.ss.android.ugc.worksapce.monitor.MonitorSink::class.java -> 1
        com.ss.android.ugc.worksapce.monitor.MonitorEvents::class.java -> 1
        com.ss.android.ugc.worksapce.api.WorksSpaceConfig::class.java -> 1
        com.ss.android.ugc.worksapce.api.WorksSpaceCallback::class.java -> 1
        com.ss.android.ugc.worksapce.api.WorksSpaceModule::class.java -> 1
        com.ss.android.buzz.ug.FeedEntranceProvider::class.java -> 1
        com.ss.android.buzz.ug.ActivityCallback::class.java -> 1
        com.ss.android.buzz.ug.SharedEntranceProvider::class.java -> 1
        com.ss.android.buzz.ug.diwali.DiwaliRouter::class.java -> 1
        com.ss.android.application.article.component.provider.ArticleProvider::class.java -> 1
        com.ss.android.application.article.component.module.ArticleModule::class.java -> 1
        com.bytedance.i18n.appbrandservice.AppBrandCallable::class.java -> 1
        com.bytedance.i18n.appbrandservice.AppBrandLoadable::class.java -> 1
        com.bytedance.i18n.appbrandservice.AppBrandInstallable::class.java -> 1
        com.ss.android.application.article.ad.AdPlaceholder::class.java -> 1
        com.ss.android.application.article.ad.AdRegistry::class.java -> 1
        com.ss.android.application.article.ad.AdMarker::class.java -> 1
        com.ss.android.application.article.ad.AdFilter::class.java -> 1
        com.ss.android.application.article.ad.state.ArticleState::class.java -> 1
        com.ss.android.article.ugc.editor.api.EditorApi::class.java -> 1
        com.ss.android.article.ugc.upload.service.UploadObserver::class.java -> 1
        com.ss.android.article.ugc.service.UgcService::class.java -> 1
        com.ss.android.article.ugc.service.UgcServiceProvider::class.java -> 1
        com.ss.android.article.ugc.depend.UgcLogger::class.java -> 1
        com.ss.android.article.ugc.UgcModule::class.java -> 1
        com.bytedance.i18n.ugc.log.UgcTextSource::class.java -> 1
        com.bytedance.i18n.ugc.log.UgcTextStore::class.java -> 1
        // The three feedback interfaces here each have two slots, a real class at 0 and a no-op at
        // 1.
        com.ss.android.application.app.feedback.handler.FeedbackHandler::class.java -> 2
        com.ss.android.application.app.feedback.FeedbackCallback2::class.java -> 2
        // Four slots, indexes 0 to 3 in createInstance. A full walk builds four different
        // startup-time objects in that order.
        com.bytedance.i18n.business.framework.init.service.ShutdownTask::class.java -> 4
        com.ss.android.application.app.feedback.FeedbackNavigator2::class.java -> 2
        com.ss.android.article.ugc.draft.DraftCounter::class.java -> 1
        com.ss.android.article.ugc.upload.api.UploadApi::class.java -> 1
        com.bytedance.i18n.ComponentMarker::class.java -> 1
        com.ss.android.buzz.ug.setting.reward.PolarisRewardCallback::class.java -> 1
        com.ss.android.buzz.ug.setting.empty.PolarisTaskStore::class.java -> 1
        com.ss.android.buzz.ug.setting.empty.PolarisTaskNotifier::class.java -> 1
        com.ss.android.buzz.ug.setting.empty.PolarisTaskObserver::class.java -> 1
        com.ss.android.buzz.ug.tracking.TrackerListener::class.java -> 1
        com.ss.android.buzz.ug.tracking.TrackerMarker::class.java -> 1
        com.ss.android.buzz.ug.config.marker.ConfigMarker::class.java -> 1
        com.ss.android.buzz.ug.noop.PluginMarker::class.java -> 1
        com.ss.android.buzz.ug.share.ShareHandler::class.java -> 1
        com.ss.android.buzz.ug.diwali.DiwaliUiListener::class.java -> 1
        com.ss.android.buzz.ug.diwali.DiwaliDataSource::class.java -> 1
        com.ss.android.application.app.core.dispatch.SyncMarker::class.java -> 1
        com.ss.android.application.ugc.UgcMarker::class.java -> 1
        com.ss.android.framework.FrameworkTag::class.java -> 1
        com.ss.android.buzz.live.LiveTag::class.java -> 1
        com.ss.android.buzz.live.LiveConfig::class.java -> 1
        com.ss.android.buzz.live.LiveMarker::class.java -> 1
        com.bytedance.i18n.android.tools.buzzapm.base.extension.BuzzApmExtension::class.java -> 1
        // Two slots, with a no-op listener at 0 and BridgeImpl at 1. Unlike most pairs here, the
        // no-op comes first, so getFirst yields it.
        com.bytedance.i18n.business.framework.legacy.service.bridge.Bridge::class.java -> 2
        com.ss.android.buzz.account.AccountMarker::class.java -> 1
        // Two slots: Counter, then OptionImpl nested in the interface.
        com.ss.android.application.option.Option::class.java -> 2
        com.bytedance.i18n.business.framework.push.service.PushConfig::class.java -> 1
        com.bytedance.i18n.business.guide.service.GuideLifecycleListener::class.java -> 2
        // Two slots: a default service, then a fallback service from an empty subpackage.
        // BusinessService below follows the same pattern.
        com.bytedance.i18n.business.service.statistics.StatisticsService::class.java -> 2
        com.bytedance.i18n.business.service.card.BusinessService::class.java -> 2
        com.bytedance.crash.CrashService::class.java -> 1
        com.bytedance.i18n.business.framework.init.service.Marker::class.java -> 1
        com.ss.android.buzz.selectlanguage.LocaleProvider::class.java -> 1
        // Two slots: TokenSdkAdapter, then EmptyTokenHandler.
        com.ss.android.application.app.network.HeaderProvider::class.java -> 2
        com.bytedance.i18n.business.framework.init.service.TaskProvider::class.java -> 1
        // Two slots: LocaleInitializer, then the nested EmptyTask.
        com.bytedance.i18n.business.framework.legacy.service.imageloader.Task::class.java -> 2
        // Two slots: BlockManager, then NoOpBlockService.
        com.ss.android.buzz.block.BlockRepository::class.java -> 2
        com.bytedance.i18n.business.framework.legacy.service.url.AppUrlService::class.java -> 1
        com.bytedance.i18n.business.framework.legacy.service.user.UserIdService::class.java -> 1
        // .2's push.service.l: index 0 the listeners' fan-out (jalnelin AppLogListener), 1 the no-op
        // (push.service.d, AppLogConfigHandler).
        com.bytedance.i18n.business.framework.push.service.AppLogConfigService::class.java -> 2
        // Two slots. Index 0 is GcmTokenUtils, and createInstance notes how a missing class moves
        // a walk on to index 1.
        com.bytedance.i18n.business.framework.push.service.TokenSender::class.java -> 2
        com.bytedance.i18n.business.guide.service.GuideDialogFactory::class.java -> 1
        // Two slots: BatchActionPluginFactory, then ItemProviderFactory.
        com.ss.android.application.services.ItemFactory::class.java -> 2
        com.ss.android.application.article.ad.AdFactory::class.java -> 1
        com.ss.android.application.services.FeedAdFactory::class.java -> 1
        // The six application services interfaces here each have two slots. Index 0 comes from an
        // article package and index 1 from the services package.
        com.ss.android.application.services.NavigatorProvider::class.java -> 2
        com.ss.android.application.services.ActionItemViewFactory::class.java -> 2
        com.ss.android.application.services.ComponentProvider::class.java -> 2
        com.ss.android.application.services.MetricsListener::class.java -> 2
        com.ss.android.application.services.ArticleActionHandler::class.java -> 2
        // Two slots with a no-op listener at 0 and DislikeManager at 1, so getFirst yields the
        // empty listener.
        com.ss.android.application.services.AdDislikeDialog::class.java -> 2
        // Two slots: PushModelPrefs, then NoopPushDataProvider.
        com.bytedance.i18n.business.framework.push.service.PushDataProvider::class.java -> 2
        com.bytedance.i18n.business.framework.push.service.PushSettingService::class.java -> 2
        com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClientConfig::class.java -> 1
        com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClientService::class.java -> 1
        com.bytedance.i18n.business.framework.legacy.service.config.LoginStatus::class.java -> 1
        // Two slots: MineServiceImpl, then DefaultMineService.
        com.bytedance.i18n.business.mine.service.MineService::class.java -> 2
        com.ss.android.application.app.schema.initializer.SchemaInitializer::class.java -> 1
        com.ss.android.config.IAppContextProvider::class.java -> 1
        com.bytedance.i18n.business.framework.push.service.SyncWakeJobService::class.java -> 1
        com.bytedance.i18n.business.framework.push.service.PushSdkService::class.java -> 1
        com.bytedance.i18n.business.framework.push.service.PushJobService::class.java -> 1
        // Two slots: AlarmPushConfig, then AlarmTriggerReporter.
        com.bytedance.i18n.business.framework.push.service.AlarmTriggerService::class.java -> 2
        com.bytedance.i18n.business.framework.push.service.BadgeCountService::class.java -> 1
        // Several appinfo and config interfaces from here on each have one slot, usually a class
        // nested in the interface and named Default.
        com.bytedance.i18n.business.framework.legacy.service.appinfo.AppInfo::class.java -> 1
        com.bytedance.i18n.business.framework.legacy.service.appinfo.AppInfoService::class.java -> 1
        com.bytedance.i18n.business.framework.legacy.service.appinfo.DebugSettingsService::class.java -> 1
        com.bytedance.i18n.business.framework.legacy.service.debug.DebugService::class.java -> 1
        com.bytedance.i18n.business.framework.legacy.service.config.SpeedProfileStore::class.java -> 1
        com.bytedance.i18n.business.framework.legacy.service.config.ConsentManager::class.java -> 1
        com.bytedance.i18n.business.framework.legacy.service.config.AccountConfigService::class.java -> 1
        com.bytedance.i18n.business.framework.legacy.service.config.LoginPlatformConfig::class.java -> 1
        com.bytedance.i18n.business.framework.legacy.service.settings.FeatureSettings::class.java -> 1
        com.ss.android.application.article.ad.config.AdConfigSource::class.java -> 1
        com.ss.android.application.article.ad.AdIntentResolver::class.java -> 1
        com.ss.android.application.article.ad.AdConfigProvider::class.java -> 1
        com.ss.android.application.article.article.ArticleHost::class.java -> 1
        com.ss.android.buzz.ug.InappModelProvider::class.java -> 1
        com.ss.android.buzz.ug.IUpdateInAppModel::class.java -> 1
        com.ss.android.buzz.ug.InAppUpdateService::class.java -> 1
        com.ss.android.buzz.device.DeviceListenerRegistry::class.java -> 1
        com.ss.android.buzz.device.DeviceIdListener::class.java -> 1
        // Two slots: ImageLoaderInitializer, then the nested NoOp.
        com.bytedance.i18n.business.framework.legacy.service.imageloader.ImageLoaderInitCallback::class.java -> 2
        com.ss.android.framework.imageloader.base.ImageLoaderRegistrar::class.java -> 1
        com.ss.android.framework.imageloader.base.db.AiCropInfoDao::class.java -> 1
        com.ss.android.framework.imageloader.base.statistics.StatisticsListener::class.java -> 1
        com.ss.android.framework.image.service.ImageDownloader::class.java -> 1
        com.ss.android.framework.image.service.ImageService::class.java -> 1
        com.ss.android.framework.image.service.ErrorCodeMapper::class.java -> 1
        // Two slots: BuzzRouteRegistrar, then NoOpRouteRegistrar.
        com.ss.android.application.app.schema.service.RouteRegistrar::class.java -> 2
        // Two slots: JobManager, then NoopPushJobScheduler.
        com.bytedance.i18n.business.framework.push.service.JobManager2::class.java -> 2
        com.ss.android.buzz.privacy.PrivacyAuthorizeService::class.java -> 1
        com.ss.android.buzz.privacy.service.api.PrivacyService::class.java -> 1
        // Two slots: FeedResponseParser, then EmptyFeedCallback.
        com.bytedance.i18n.business.service.feed.remote.FeedActionHandler::class.java -> 2
        com.ss.android.buzz.ug.task.popup.UgTaskService::class.java -> 1
        // Two slots. Index 0 is a NotificationFragmentProvider class in a different package from
        // this interface of the same name.
        com.ss.android.notification.NotificationFragmentProvider::class.java -> 2
        // One slot each for the five push display and helper interfaces that follow, each backed
        // by a class from the notify package.
        com.bytedance.i18n.business.framework.push.service.PushDisplayer::class.java -> 1
        com.bytedance.i18n.business.framework.push.service.MessageShowService::class.java -> 1
        com.bytedance.i18n.business.framework.push.service.BadgeManager::class.java -> 1
        com.bytedance.i18n.business.framework.push.service.PushImageLoader::class.java -> 1
        com.bytedance.i18n.business.framework.push.service.TimeSync::class.java -> 1
        // Two slots. Both implementations share the simple name FeedFragmentFactory but come from
        // different packages.
        com.bytedance.i18n.business.service.feed.factory.FeedFragmentFactory2::class.java -> 2
        // Two slots: DefaultFeedService, then EmptyFeedService.
        com.bytedance.i18n.business.service.feed2.FeedFragmentHelper::class.java -> 2
        com.ss.android.buzz.feed.streamprovider.cell.CellRepository::class.java -> 1
        // The four DAO interfaces from the buzz db package each have one slot backed by a
        // repository or access class.
        com.ss.android.buzz.db.CricketMatchDao::class.java -> 1
        com.ss.android.buzz.db.NotificationDao::class.java -> 1
        com.ss.android.buzz.db.BuzzProfileEntranceDao::class.java -> 1
        com.ss.android.buzz.db.SearchHistoryDao::class.java -> 1
        com.account.sdk.phone.settings.PhoneLoginSettingsListener::class.java -> 1
        com.ss.android.widget.texthandler.TextViewHandlerFactory::class.java -> 1
        com.bytedance.i18n.business.framework.legacy.service.cache.CacheManager::class.java -> 1
        com.bytedance.i18n.business.framework.legacy.service.marker.Marker::class.java -> 1
        com.bytedance.i18n.business.framework.legacy.service.scheduler.SchedulerMarker::class.java -> 1
        com.ss.android.config.AppContextHolder::class.java -> 1
        // Two slots: SubscribeServiceImpl, then DefaultSubscribeService.
        com.bytedance.i18n.business.subscribe.service.SubscribeService::class.java -> 2
        com.bytedance.i18n.business.ugc.challenge.entity.UgcChallengeParamsProvider::class.java -> 1
        // Two slots: SpStore, then EmptySpStore.
        com.bytedance.i18n.business.service.feed.config.FeedConfigProvider::class.java -> 2
        // Index 1 (a default in init.service) stands nowhere in the code.
        com.bytedance.i18n.business.framework.init.service.IdProvider::class.java -> 1
        com.bytedance.i18n.business.framework.legacy.service.config.FlavorChecker::class.java -> 1
        com.bytedance.i18n.business.framework.legacy.service.imageloader.EventBusInstaller::class.java -> 1
        // Index 0 (a class of com.ss.android.framework) stands nowhere in the code.
        com.bytedance.i18n.business.framework.legacy.service.config.PackageService::class.java -> 1
        com.bytedance.i18n.business.framework.legacy.service.appinfo.ApiThreadFactory::class.java -> 1
        // Index 0 (a class of com.ss.android.framework) stands nowhere in the code.
        com.bytedance.i18n.business.framework.legacy.service.download.Downloader::class.java -> 1
        // Index 1 (a default in quality) stands nowhere in the code.
        com.bytedance.i18n.business.video.facade.service.quality.VideoQualitySettings::class.java -> 1
        com.ss.android.application.app.schema.dispatch.FragmentHandler::class.java -> 1
        // Two slots: FeedbackState, then the nested NoOp.
        com.ss.android.application.app.core.dispatch.Callback2::class.java -> 2
        // Two slots: ThreadedItemDispatcher, then IdleItemDispatcher.
        com.ss.android.application.app.core.dispatch.ItemLoader::class.java -> 2
        // Two slots: FeedItemsRepository, then EmptyFeedItemsSource.
        com.ss.android.buzz.ug.feed.repo.FeedItemsSource::class.java -> 2
        com.bytedance.i18n.business.guide.service.GuideStatsListener::class.java -> 2
        com.ss.android.buzz.ug.callback2.UgEntryHandler::class.java -> 2
        // Two slots: HeloLayerViewModelFactory, then NullViewModelProvider.
        com.ss.android.buzz.BuzzPresenterFactory::class.java -> 2
        com.ss.android.buzz.login.register.RegisterDialogFactory::class.java -> 1
        // .2's login.a_2: index 0 LoginServiceImpl (login.b), 1 StubLoginService (login.c).
        com.ss.android.buzz.login.LoginService::class.java -> 2
        com.bytedance.i18n.business.framework.legacy.service.tracking.EventMarker::class.java -> 1
        // Index 1 (a default in init.service) stands nowhere in the code.
        com.bytedance.i18n.business.framework.init.service.DeeplinkListener::class.java -> 1
        com.ss.android.application.article.video.AdUrlCallback::class.java -> 1
        // Two slots: PhotoViewerEventLogger, then EmptyEventCallback.
        com.ss.android.buzz.photoviewer.event.PhotoViewerEventCallback::class.java -> 2
        com.ss.android.application.article.component.module.ArticleComponentFactory::class.java -> 1
        com.ss.android.application.article.component.factory.ArticleProviderFactory::class.java -> 1
        // Two slots: FollowEventStatsReporter, then NoOpFollowEventReporter.
        com.ss.android.buzz.profile.FollowEventReporter::class.java -> 2
        // Two slots. Both implementations are named FollowPresenterFactory, in different packages.
        com.ss.android.buzz.follow.FollowActionHandler::class.java -> 2
        // Two slots: VideoConfigProviderImpl, then StubVideoConfigProvider.
        com.bytedance.i18n.business.video.facade.service.config.VideoConfigProvider::class.java -> 2
        // LayoutEntry is .3's X2cService: the X2C entries (their layouts built in code).
        com.bytedance.ies.x2c.LayoutEntry::class.java -> 8
        // Index 0 is the tracker (getFirst hands each bound feed item to it), 1 the ready notifier.
        com.bytedance.i18n.business.service.feed.launch.FeedItemVisibilityListener::class.java -> 2
        // Two slots: VideoEventReporterProviderImpl, then a default provider.
        com.bytedance.i18n.business.video.facade.service.event.VideoEventReporterProvider::class.java -> 2
        com.ss.android.buzz.photoviewer.data.AlbumDataFetcher::class.java -> 1
        com.ss.android.buzz.profile.BuzzProfileDataSource::class.java -> 1
        // Two slots: BuzzProfileOptionProvider, then EmptyProfileOptionProvider.
        com.ss.android.buzz.profile.ProfileOptionProvider::class.java -> 2
        com.ss.android.buzz.userrecommend.UserRecommendAdapterFactory::class.java -> 1
        // Two slots: UserRecommendManager, then RecommendUserDataSourceImpl.
        com.ss.android.buzz.userrecommend.RecommendUserDataSource::class.java -> 2
        // Two slots: RecommendFollowFetcher, then RecommendFollowStub.
        com.bytedance.i18n.business.home.service.RecommendFollowParser::class.java -> 2
        // .3's org.greenrobot.eventbus.a.d: the EventBus indexes in the build (.2's 0, 1 and 5); the
        // feed's (2) and two that stand nowhere in the tree (3, 4) wait in .2/.3.
        org.greenrobot.eventbus.meta.SubscriberInfoIndex::class.java -> 3
        com.bytedance.i18n.business.framework.legacy.service.task.TaskController::class.java -> 1
        // The media view's player: index 0 the engine adapter's factory (.2's com.ss.b.a.a_2), 1 the
        // no-op player's (ttvideoframework.data.a_2).
        com.ss.ttvideoframework.control.PlayerFactory::class.java -> 2
        // The share panel (ShareDialogLauncher), its channel repository and the share link builder.
        com.ss.android.application.share.service.ShareDialogProvider::class.java -> 2
        com.bytedance.i18n.business.storagemaster.interfaces.StorageModule::class.java -> 1
        com.ss.android.application.article.share.ShareOptionsProvider::class.java -> 1
        com.ss.android.application.article.share.link.ILinkGeneratorForThirdPartyShare::class.java -> 1
        // Two slots: ShortUrlAckManager, then NoOpWebCallback.
        com.ss.android.application.share.service.ShareStateListener::class.java -> 2
        // The short-link ack store: ShortUrlProvider hands out the ug database's share_url_info
        // table (UrlInfoDelegate); the ug database's banner table (BannerDaoDelegate).
        com.ss.android.application.article.share.refactor.strategy.ack.ShareUrlDaoProvider::class.java -> 2
        com.ss.android.application.article.share.refactor.strategy.ack.AckRecordStore::class.java -> 1
        com.ss.android.buzz.ug.homebanner.HomeBannerGuideDao::class.java -> 1
        // Two slots: ShareActionHandlerFactory, then NoOpShareHandlerFactory.
        com.ss.android.application.article.share.handler.ShareActionFactory::class.java -> 2
        // Two slots: ArticleShareManager, then NoOpShareListener.
        com.ss.android.detailaction.ActionHelper::class.java -> 2
        // Two slots: DefaultChooserFactory, then NoOpChooserFactory.
        com.ss.android.application.article.share.refactor.view.ChooserFactory::class.java -> 2
        // Two slots: ShareStrategyFactory2, then NullShareStrategyFactory.
        com.ss.android.application.article.share.refactor.strategy.ShareStrategyFactory::class.java -> 2
        // .2/.3's WatermarkGenerator (four; the picture as it is, by its url, so far).
        com.ss.android.buzz.watermark.refactor.WatermarkGenerator::class.java -> 1
        // .3's WatermarkProvider (two; the share part's BuzzWatermarkProvider is out): the no-op, so
        // a card's download asks no watermark.
        com.ss.android.application.share.service.WatermarkProvider::class.java -> 1
        // .3's ShareLauncher: the web share panel's copy link (its short link, then the clipboard).
        com.ss.android.application.article.share.core.ShareLauncher::class.java -> 1
        // .3's ShareUriProvider, ShareDeferredProvider and LinkHandler (two each; real, then no-op):
        // a video share's file, downloaded by its url or by the url the server gives for the video,
        // and its name and uri in the download folder.
        com.ss.android.application.share.service.ShareUriProvider::class.java -> 2
        // Two slots: VideoTextFetcher, then NoOpAsyncProvider.
        com.ss.android.application.share.service.ShareDeferredProvider::class.java -> 2
        // Two slots: ShareDownloadAdapter, then EmptyDownloadAdapter.
        com.ss.android.framework.retrofit.links.LinkHandler::class.java -> 2
        // Two slots: DefaultTemplateRenderer, then EmptyTemplateRenderer.
        com.ss.android.application.article.share.adapter.TextFormatter::class.java -> 2
        // Two slots: CommonTextPacker, then PureTextPacker. Neither is a no-op, so a full walk
        // returns both.
        com.ss.android.application.article.share.refactor.textpacker.TextPacker::class.java -> 2
        // Four slots, indexes 0 to 3 in createInstance. A full walk visits them in table order,
        // each behind a separate constructor call.
        com.ss.i18n.share.handler.ShareFactory::class.java -> 4
        // Two slots: ShareProvider, then EmptyShareActionProvider.
        com.ss.android.application.article.share.base.ShareActionsRepository::class.java -> 2
        // Two slots: ShareLinkBuilder, then NoOpShareBuilder.
        com.ss.android.application.share.service.ShareInfoBuilder::class.java -> 2
        // The share panel's switches (no entry in .2/.3: written for ShareProvider).
        com.bytedance.i18n.business.framework.legacy.service.settings.ShareFeatureSettings::class.java -> 1
        com.bytedance.i18n.android.audio.service.state.AudioStateProvider::class.java -> 1
        com.bytedance.i18n.business.framework.init.service.Clearable::class.java -> 1
        com.bytedance.i18n.business.framework.init.service.PositionProvider::class.java -> 1
        // Two slots: SearchViewModelProvider, then EmptySearchProvider.
        com.ss.android.buzz.search.SearchViewModelFactory::class.java -> 2
        com.ss.android.buzz.inflate.InflateIdProvider::class.java -> 1
        com.ss.android.application.ugc.UgcEntranceTypeProvider::class.java -> 1
        // Two slots. Slot 0 is a class named ServiceRegistry from the ugc package, which is not
        // this object.
        com.ss.android.article.ugc.videoedit.VideoFeature::class.java -> 2
        com.ss.android.article.ugc.impl.UgcFeature::class.java -> 1
        com.ss.android.article.ugc.upload.service.UploadFeature::class.java -> 1
        com.ss.android.utils.networkenhance.executor.AppExecutors::class.java -> 1
        // Two slots: TopicDetailViewModelProvider, then NullTopicDetailProvider.
        com.ss.android.buzz.topicdetail.TopicDetailHolderFactory::class.java -> 2
        // Two slots: RewardLoginPrefetcher, then DiwaliTimerImpl.
        com.ss.android.buzz.ug.diwali.Preloadable::class.java -> 2
        // Two slots: StatusDataSourceImpl, then EmptyStatusDataSource.
        com.ss.android.buzz.ug.status.service.StatusDataSource::class.java -> 2
        // .2's ug.status.a.a_2: index 0 StatusEventReporter (a.c), 1 NoOpStatusEventListener (a.a.a_2).
        com.ss.android.buzz.ug.status.event.StatusReporter::class.java -> 2
        // .2's ug.status.service.a_2: index 0 StatusActionImpl (view.action.a_2), 1 StatusActionServiceImpl (service.d).
        com.ss.android.buzz.ug.status.service.StatusActionHandler::class.java -> 2
        // The video facade: index 0 the app's (.2's video.facade.service.a.b), 1 the stub (a.a.a_2).
        com.bytedance.i18n.business.video.facade.service.provider.VideoServiceProvider::class.java -> 2
        com.ss.android.publishservice.PublishService::class.java -> 1
        // .2's impression.service.a_2: index 0 ImpressionServiceProviderImpl (article.common.impression.f,
        // written), 1 the no-op ImpressionServiceImpl.
        com.bytedance.i18n.android.impression.service.ImpressionServiceProvider::class.java -> 2
        // .2's video.facade.service.c.a_2: index 0 VideoCoreApiProvider (c.a.b).
        com.bytedance.i18n.business.video.facade.service.core.VideoCoreProvider::class.java -> 1
        // .2's comment.b_2: index 0 CommentFactoryImpl (comment.c_2), 1 NullCommentFactory (d_2).
        com.ss.android.buzz.comment.CommentFragmentFactory::class.java -> 2
        // .2's comment.b.e: index 0 CommentEventReporter (comment.a_2); index 1 (comment.b.d) is in no file.
        com.ss.android.buzz.comment.listener.CommentClickListener::class.java -> 1
        // The switch-account table (.2's switchaccount.db.b: index 0 AccountDaoDelegate, db.c).
        com.ss.android.buzz.switchaccount.db.AccountDao::class.java -> 1
        // .2's switchaccount.g: index 0 SwitchAccountEntrance (switchaccount.o).
        com.ss.android.buzz.switchaccount.SwitchAccountDialogHost::class.java -> 1
        // .2's r.e: index 0 the vote screen's my-vote dialog (topicvote.a_2, TopicVoteDialogLauncher).
        com.ss.android.buzz.topicdialog.TopicDialogHost::class.java -> 1
        // .2's r.g: index 0 the vote screen's past-board picker (topicvote.e, VoteHistoryLauncher).
        com.ss.android.buzz.topicdialog.TopicShareHost::class.java -> 1
        // .2's r.a_2: index 0 the fallback topic admin dialog factory (r.b, DefaultTopicDialogProvider).
        com.ss.android.buzz.topicdialog.TopicFragmentFactory::class.java -> 1
        // .2's refactor.e.c (the share interceptors, six): index 0 the topic's (topicdetail.share.c,
        // TopicShareStrategy); the vote, profile, article, cricket and no-op ones are not in yet.
        com.ss.android.application.article.share.refactor.interceptor.ShareHandler::class.java -> 1
        // .2's d.a.c: index 1 ShareHandlerProvider (d.a.a_2); index 0 (refactor.b.a_2,
        // PollenShareInfoMapper) is out of the build.
        com.ss.android.application.share.service.ShareHandlerFactory::class.java -> 1
        // .2's d.a.i: index 0 the deep-link texts (article.share.d.h, DeepLinkBuilder), 1 the no-op (d.a.r, NoOpLiveTextProvider).
        com.ss.android.application.share.service.ShareTextProvider::class.java -> 2
        // .2's service.a.e: index 0 the card states with the immersive cover (service.a.c), 1 the empty one (service.a.a.b).
        com.bytedance.i18n.business.service.card.CardService::class.java -> 2
        com.bytedance.i18n.business.guide.service.ImmersiveGuideListener::class.java -> 1
        com.bytedance.i18n.business.framework.legacy.service.video.IVideoSettingsService::class.java -> 1
        // The last listed branch. Any interface not matched above falls to else and costs 0, so a
        // walk over it returns only its bindings.
        com.ss.android.application.article.share.refactor.article.dialog.FragmentFactory::class.java -> 1
        else -> 0
    }

    // Returns implementation number [index] registered for [spe], or null if there is none.
    @JvmStatic
    fun <T> createInstance(spe: Class<T>, index : Int): T? {
        // Branches are tested top to bottom by Class equality, so if a class were listed twice
        // only its first branch would ever be reached. The trailing cast is unchecked too, which
        // lets the null from the final else pass through unchanged. Every entry calls a
        // no-argument constructor (or names an object).
        return when (spe) {
            // Every interface branch nests a when on index whose entries run from 0 up to the cost
            // minus one, and getService only calls here with an index below that cost. A
            // constructor whose class is absent at runtime throws NoClassDefFoundError out of this
            // method; getService passes it on and hasNext catches it. The branches are tested in
            // order, so the last interface listed is only reached after hundreds of class
            // comparisons.
            com.bytedance.i18n.business.preload.LayoutProvider::class.java -> {
                when (index) {
                    // Each call builds a new object. getService keeps the first non-null result in
                    // instances, so later lookups of this slot reuse it instead of calling here
                    // again.
                    0 -> com.bytedance.i18n.business.home.impl.HomeEntranceItemsProvider() as T
                    1 -> com.bytedance.i18n.business.helo.entrance.impl.HeloEntranceItemsProvider() as T
                    2 -> com.ss.android.buzz.selectlanguage.preload.LanguageLayoutProvider() as T
                    // Index 3 is the last entry, matching the cost of 4. Any index from 4 upward
                    // falls to else.
                    3 -> com.bytedance.i18n.business.service.feed.layouts.FeedLayoutProvider() as T
                    else -> null
                }
            }

            // Two entries match the cost of 2. If HomeServiceImpl fails to load, hasNext reserves
            // slot 0 and the walk returns the no-op from slot 1.
            com.bytedance.i18n.business.home.service.HomeFragmentService::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.home.impl.HomeServiceImpl() as T
                    1 -> com.bytedance.i18n.business.home.service.noop.NoopBuzzHomeService() as T
                    else -> null
                }
            }

            // This HomeServiceImpl is a different class from the one at index 0 of
            // HomeFragmentService: same simple name, another package.
            com.bytedance.i18n.business.home.service.HomePreferenceStore::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.home.HomeServiceImpl() as T
                    1 -> com.bytedance.i18n.business.home.service.HomeTabStub() as T
                    else -> null
                }
            }

            // Index 0 is the real entrance service and index 1 the empty one, so getFirst prefers
            // the real one.
            com.bytedance.i18n.business.helo.entrance.service.HeloEntranceService::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.helo.entrance.impl.BuzzEntranceServiceImpl() as T
                    1 -> com.bytedance.i18n.business.helo.entrance.service.empty.EmptyEntranceService() as T
                    else -> null
                }
            }

            // A single entry. Index 1 cannot arrive here, because getCost allows only one slot.
            com.bytedance.i18n.business.mine.service.MineNavigator::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.nativeprofile.navigation.ProfileNavigator() as T
                    else -> null
                }
            }

            // The real handler sits at index 0 and the no-op at index 1. This ordering means
            // getFirst takes the real handler whenever it loads.
            com.ss.android.application.app.schema.service.SchemaRouter::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.schema.DeferredAppLinkHandler() as T
                    1 -> com.ss.android.application.app.schema.noop.NoOpSchemaService2() as T
                    else -> null
                }
            }

            com.ss.android.application.app.schema.service.BundleProviderContract::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.schema.SchemaParamsHandler() as T
                    1 -> com.ss.android.application.app.schema.noop.NoOpBundleProvider() as T
                    else -> null
                }
            }

            // Two entries: SchemeUrlOpener, then NoOpUriBuilderHook.
            com.ss.android.application.app.schema.service.IntentLauncher::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.schema.SchemeUrlOpener() as T
                    1 -> com.ss.android.application.app.schema.noop.NoOpUriBuilderHook() as T
                    else -> null
                }
            }

            com.ss.android.application.app.schema.service.SchemaListener::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.schema.DefaultDeepLinkResolver() as T
                    1 -> com.ss.android.application.app.schema.noop.NoOpUrlHandler() as T
                    else -> null
                }
            }

            // Both entries are real handlers, so an iteration builds and returns each of them in
            // order.
            com.ss.android.application.app.schema.dispatch.UriHandler::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.schema.handler.UgcDialogSchemaHandler() as T
                    1 -> com.ss.android.buzz.ug.entrance.schema.UgSchemaHandler() as T
                    else -> null
                }
            }

            // Two entries: BuzzSchemaHandler, then NoOpSchemaService.
            com.ss.android.application.app.schema.service.UriOpener::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.intercept.BuzzSchemaHandler() as T
                    1 -> com.ss.android.application.app.schema.noop.NoOpSchemaService() as T
                    else -> null
                }
            }

            // Index 0 is the real dialog manager and index 1 its no-op counterpart.
            com.ss.android.buzz.selectlanguage.LanguageDialogFactory::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.selectlanguage.SelectLanguageDialogManager() as T
                    1 -> com.ss.android.buzz.selectlanguage.NoOpSelectLanguageDialogManager() as T
                    else -> null
                }
            }

            // Index 1 is a class nested inside the LanguageSwitchGate interface. It loads together
            // with the interface, so a missing-class failure at index 0 still leaves it available.
            com.ss.android.buzz.selectlanguage.LanguageSwitchGate::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.selectlanguage.data.LanguageLocationRepository() as T
                    1 -> com.ss.android.buzz.selectlanguage.LanguageSwitchGate.NoopLanguageSwitchGate() as T
                    else -> null
                }
            }

            com.ss.android.buzz.selectlanguage.InbuiltLocaleProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.selectlanguage.util.InbuiltLocaleProviderImpl() as T
                    else -> null
                }
            }

            // Two entries. Index 1 is nested in LocaleSelector itself.
            com.ss.android.buzz.selectlanguage.util.LocaleSelector::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.selectlanguage.util.LocaleSelectionDelegate() as T
                    1 -> com.ss.android.buzz.selectlanguage.util.LocaleSelector.NoOpLocaleSelector() as T
                    else -> null
                }
            }

            // Two entries, BuzzHybridDelegate and BuzzWebBridge, both built only when a walk or
            // lookup reaches their index.
            com.ss.android.buzz.BrowserFragment::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.BuzzHybridDelegate() as T
                    1 -> com.ss.android.buzz.hybrid.BuzzWebBridge() as T
                    else -> null
                }
            }

            com.ss.android.application.app.core.InitCallback::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.resourcepreloader.model.PreloadSettingListener() as T
                    else -> null
                }
            }

            // BufferedLogger at 0 and NoopLogger at 1, so a caller taking the first item logs
            // through the buffered one.
            com.ss.android.application.app.core.util.log.base.Logger::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.core.util.log.base.BufferedLogger() as T
                    1 -> com.ss.android.application.app.core.util.log.base.NoopLogger() as T
                    else -> null
                }
            }

            // Index 1 is the nested NoOp of AppInitializer. It is used by a walk that goes past 0,
            // or after StartProtector fails to load.
            com.bytedance.i18n.business.framework.init.service.AppInitializer::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.startprotector.StartProtector() as T
                    1 -> com.bytedance.i18n.business.framework.init.service.AppInitializer.NoOp() as T
                    else -> null
                }
            }

            // Two entries: InitServiceProvider, then NoOpFrameworkServices.
            com.bytedance.i18n.business.framework.init.service.FrameworkServices::class.java -> {
                when (index) {
                    0 -> com.ss.android.article.pagenewark.boot.appinit.InitServiceProvider() as T
                    1 -> com.bytedance.i18n.business.framework.init.service.NoOpFrameworkServices() as T
                    else -> null
                }
            }

            // Each of the one-slot init interfaces that follow maps index 0 to one task class.
            // Anything else returns null.
            com.bytedance.i18n.business.framework.init.service.Lifecycle2::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.init.AppInitTask() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.init.service.ActivityCallback::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.init.PendingDeepLinkTask() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.init.service.DurationListener::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.init.InitTimestampTask() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.init.service.PlayerControls::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.init.CodeStartInitConfig() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.init.service.ResourceProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.init.dynamics.DynamicFeatureModel() as T
                    else -> null
                }
            }

            // Index 1 is ContextInitializer.Empty, nested in the interface.
            com.bytedance.i18n.business.framework.init.service.ContextInitializer::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.core.monitor.fps.SlardarMonitorInitTask() as T
                    1 -> com.bytedance.i18n.business.framework.init.service.ContextInitializer.Empty() as T
                    else -> null
                }
            }

            // Only index 0 is listed, although getCost gives 2. Index 1 falls to else, returns
            // null, and is not cached.
            com.bytedance.i18n.business.framework.init.service.ApplicationHooks::class.java -> {
                when (index) {
                    0 -> com.ss.android.article.pagenewark.boot.AppBootInitializer() as T
                    else -> null
                }
            }

            com.ss.android.framework.imageloader.base.ImageLoadTask::class.java -> {
                when (index) {
                    0 -> com.ss.android.article.pagenewark.boot.appinit.ImageLoaderInitTask() as T
                    else -> null
                }
            }

            // Both entries are real providers, so a full walk collects two lifecycle callback
            // sources.
            com.bytedance.i18n.business.framework.init.service.ActivityLifecycleProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.article.pagenewark.boot.lifecycle.LifecycleCallbacksFactory() as T
                    1 -> com.ss.android.helolayer.lifecycle.LayerLifecycleProvider() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.init.service.NavigationController::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.init.InitConfig() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.init.service.ActivityContainer::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.init.BuzzInitServiceImpl() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.init.service.NavigationProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.spipe.LoginSheetNavigator() as T
                    else -> null
                }
            }

            // Two entries. Index 1 is ContextInitializer2, which comes from the same package as
            // the interface.
            com.bytedance.i18n.business.framework.init.service.LaunchHook::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.init.dynamics.DynamicFeatureInitializer() as T
                    1 -> com.bytedance.i18n.business.framework.init.service.ContextInitializer2() as T
                    else -> null
                }
            }

            // Only index 0 is listed, although getCost gives 2, so a request for index 1 returns
            // null every time.
            com.bytedance.i18n.business.framework.init.service.ProcessChecker::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.init.dynamics.PlayerDynamicFeatureHelper() as T
                    else -> null
                }
            }

            // A single entry: ModuleDependenciesInit.
            com.bytedance.i18n.business.framework.init.service.StartupTask::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.init.dependencies.ModuleDependenciesInit() as T
                    else -> null
                }
            }

            // A single entry: BuzzTopicRepository.
            com.ss.android.buzz.topic.data.TopicDataSource::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.topic.data.BuzzTopicRepository() as T
                    else -> null
                }
            }

            // Five entries, indexes 0 to 4, matching getCost.
            com.ss.android.utils.context.IUserContext::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.search.StorageCleanupTask() as T
                    // This names an object instead of constructing one, so every slot-1 lookup
                    // returns the same singleton, and caching it in instances keeps that one
                    // reference.
                    1 -> com.ss.android.buzz.context.UserContextDispatcher as T
                    2 -> com.ss.android.BuzzCommonUserContext() as T
                    3 -> com.ss.android.ApkCleanUserContext() as T
                    // Index 4 is the last entry; any index of 5 or more goes to else.
                    4 -> com.ss.android.dynamic.cricket.CricketUserContext() as T
                    else -> null
                }
            }

            // Two entries: TopicRecommendViewPool, then DefaultFeedSource.
            com.bytedance.i18n.business.service.feed.source.FeedSource::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.feed.topicrecommend.TopicRecommendViewPool() as T
                    1 -> com.bytedance.i18n.business.service.feed.source.impl.DefaultFeedSource() as T
                    else -> null
                }
            }

            // Only index 0 is listed, although the cost is 2, so index 1 yields null.
            com.ss.android.buzz.discover.DiscoverFragment::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.discover.DiscoverFragmentImpl() as T
                    else -> null
                }
            }

            // Two entries: UpdateConfigProvider, then NoOpUpdateProvider.
            com.ss.android.buzz.home.update.HomeChannelRepository::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.home.update.UpdateConfigProvider() as T
                    1 -> com.ss.android.buzz.home.update.NoOpUpdateProvider() as T
                    else -> null
                }
            }

            // Two entries: ShareContactRecorder, then NoopItemHandler.
            com.ss.android.buzz.ug.noop.PluginCallback::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.share.contact.ShareContactRecorder() as T
                    1 -> com.ss.android.buzz.ug.noop.NoopItemHandler() as T
                    else -> null
                }
            }

            // Two entries: GrowthPushPreloader, then NoopPreloadCallback.
            com.ss.android.buzz.ug.preload.callback.PreloadCallback::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.ug.growthpush.GrowthPushPreloader() as T
                    1 -> com.ss.android.buzz.ug.preload.callback.NoopPreloadCallback() as T
                    else -> null
                }
            }

            // Two entries: ActionEntrancePresenter, then NoOpUgCallback.
            com.ss.android.buzz.ug.callback2.UgEntryCallback::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.ug.entrance.ActionEntrancePresenter() as T
                    1 -> com.ss.android.buzz.ug.callback2.NoOpUgCallback() as T
                    else -> null
                }
            }

            // A single entry: BuzzAgeGateService.
            com.ss.android.application.social.account.AccountActions::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.social.BuzzAgeGateService() as T
                    else -> null
                }
            }

            // Two entries. Slot 0 holds SocialEventReporter and slot 1 SocialAuthCallbackStub.
            com.ss.android.buzz.social.SocialShareHandler::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.social.impl.SocialEventReporter() as T
                    1 -> com.ss.android.buzz.social.SocialAuthCallbackStub() as T
                    else -> null
                }
            }

            // Only index 0 is listed, although getCost gives 2.
            com.ss.android.buzz.profile.fragment.ProfileFragmentService::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.profile.fragment.NativeProfileFragmentService() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.guide.service.GuideEligibility::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.guide.GuideManager() as T
                    else -> null
                }
            }

            com.ss.android.buzz.onekeyfollow.OneKeyFollowRepository::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.onekeyfollow.OneKeyFollowRepositoryImpl() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.follow.service.FollowDialogProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.onekeyfollow.OneKeyFollowServiceProvider() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.follow.service.FollowGuideProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.follow.guide.FollowGuideFactory() as T
                    else -> null
                }
            }

            // Only index 0 is listed, although getCost gives 2, so a walk yields one sender.
            com.bytedance.i18n.business.framework.push.service.AppLaunchTracker2::class.java -> {
                when (index) {
                    0 -> com.jalnelin.event.AppActiveEventSender() as T
                    else -> null
                }
            }

            // Two entries: AlarmJobManager, then NoopJobScheduler.
            com.bytedance.i18n.business.framework.push.service.ScheduledJobs::class.java -> {
                when (index) {
                    0 -> com.jalnelin.job.AlarmJobManager() as T
                    1 -> com.bytedance.i18n.business.framework.push.service.NoopJobScheduler() as T
                    else -> null
                }
            }

            // Two entries: PushNotifyStatusController, then NoopPushStatusManager.
            com.bytedance.i18n.business.framework.push.service.PushStatusManager::class.java -> {
                when (index) {
                    0 -> com.jalnelin.sdk.status.PushNotifyStatusController() as T
                    1 -> com.bytedance.i18n.business.framework.push.service.NoopPushStatusManager() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.push.service.PushSettings::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.notify.model.PushSettingsPrefs() as T
                    else -> null
                }
            }

            // Two entries, PushStatsReporter then PushNotificationHandler. Neither is a no-op, so
            // a full walk returns both.
            com.bytedance.i18n.business.framework.push.service.PushReceiver::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.notify.stats.PushStatsReporter() as T
                    1 -> com.bytedance.i18n.business.framework.push.service.PushNotificationHandler() as T
                    else -> null
                }
            }

            // Two entries: ReceiverRegistrar, then NoopPushTask.
            com.bytedance.i18n.business.framework.push.service.PushTask::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.notify.strategy.ReceiverRegistrar() as T
                    1 -> com.bytedance.i18n.business.framework.push.service.NoopPushTask() as T
                    else -> null
                }
            }

            // Index 1 is AppCallback.NoOp, nested in the interface.
            com.bytedance.i18n.business.framework.lifecycle.AppCallback::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.startup.StartupTask() as T
                    1 -> com.bytedance.i18n.business.framework.lifecycle.AppCallback.NoOp() as T
                    else -> null
                }
            }

            // A single entry: SocialBridgeImpl.
            com.ss.android.application.social.account.AccountManagerService::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.social.impl.SocialBridgeImpl() as T
                    else -> null
                }
            }

            com.ss.android.application.social.account.callback.AccountCallback::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.social.impl.AccountStatisticsReporter() as T
                    else -> null
                }
            }

            com.ss.android.application.social.account.api.AccountApi::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.social.impl.NetworkClientAdapter() as T
                    else -> null
                }
            }

            com.ss.android.application.social.account.adapter.provider.AccountProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.social.impl.SocialAccountProvider() as T
                    else -> null
                }
            }

            // Two entries, with DummyAccountService at index 1 as the fallback.
            com.ss.android.buzz.account.AccountService::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.core.SpipeAccountAdapter() as T
                    1 -> com.ss.android.buzz.account.DummyAccountService() as T
                    else -> null
                }
            }

            // Two entries: AccountSessionDelegate, then NoOpAccountSession.
            com.ss.android.application.app.spipe.SpipeSession::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.spipe.AccountSessionDelegate() as T
                    1 -> com.ss.android.application.app.spipe.NoOpAccountSession() as T
                    else -> null
                }
            }

            // Index 0 names an object rather than constructing one.
            com.ss.android.application.app.spipe.SpipeStore::class.java -> {
                when (index) {
                    // The same PlatformManager object is returned on every resolution, and it is
                    // cached in instances like any other.
                    0 -> com.ss.android.application.app.spipe.PlatformManager as T
                    1 -> com.ss.android.application.app.spipe.NoopSpipeDelegate() as T
                    else -> null
                }
            }

            // Two entries: ProxyInterceptorProvider, then DefaultInterceptorProvider.
            com.ss.android.application.app.network.NetworkInterceptorProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.network.ProxyInterceptorProvider() as T
                    1 -> com.ss.android.application.app.network.DefaultInterceptorProvider() as T
                    else -> null
                }
            }

            // Two entries: BuzzAccountViewInitializer, then NoopLoginViewBinder.
            com.ss.android.buzz.social.SocialResultCallback::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.social.BuzzAccountViewInitializer() as T
                    1 -> com.ss.android.buzz.social.NoopLoginViewBinder() as T
                    else -> null
                }
            }

            com.ss.android.buzz.login.userguide.UserGuideDelegate::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.login.userguide.UserGuideHelper() as T
                    else -> null
                }
            }

            // Two entries: SocialServiceProvider, then NoopSocialServiceProvider.
            com.ss.android.buzz.social.SocialProviderFactory::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.social.SocialServiceProvider() as T
                    1 -> com.ss.android.buzz.social.NoopSocialServiceProvider() as T
                    else -> null
                }
            }

            // Two entries: LocaleSettingModel, then EmptyLocaleStore.
            com.bytedance.i18n.business.framework.legacy.service.locale.LocaleStore::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.display.LocaleSettingModel() as T
                    1 -> com.bytedance.i18n.business.framework.legacy.service.locale.EmptyLocaleStore() as T
                    else -> null
                }
            }

            com.ss.android.application.article.video.VideoApi::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.video.resolver.DefaultVideoUrlResolver() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.legacy.service.network.NetworkService::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.framework.legacy.service.network.DefaultNetworkService() as T
                    else -> null
                }
            }

            com.ss.android.utils.ConfigHolder::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.config.NetworkConfigProvider() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.applog.AppLogServiceImpl() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.legacy.service.applog.ServiceBridge::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.applog.AppLogSettings() as T
                    else -> null
                }
            }

            // Two entries. Index 1 is a LocaleProvider class from the legacy locale package,
            // unrelated to the selectlanguage LocaleProvider interface further down.
            com.bytedance.i18n.business.framework.legacy.service.locale.LocaleService::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.locale.LocaleServiceImpl() as T
                    1 -> com.bytedance.i18n.business.framework.legacy.service.locale.LocaleProvider() as T
                    else -> null
                }
            }

            com.ss.android.framework.locale.LocaleController::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.locale.impl.LocaleControllerImpl() as T
                    else -> null
                }
            }

            // Two entries: TeenModeService, then NoopPrivacyCallback.
            com.ss.android.buzz.privacy.TeenModeApi::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.privacy.service.TeenModeService() as T
                    1 -> com.ss.android.buzz.privacy.NoopPrivacyCallback() as T
                    else -> null
                }
            }
            com.ss.android.buzz.location.ugc.UgcLocationSource::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.location.ugc.UgcLocationRepository() as T
                    else -> null
                }
            }
            com.bytedance.i18n.business.framework.push.service.PushConfigService::class.java -> {
                when (index) {
                    0 -> com.jalnelin.sdk.util.MessageConfig() as T
                    else -> null
                }
            }
            com.bytedance.i18n.business.framework.push.service.GcmTokenUploader::class.java -> {
                when (index) {
                    0 -> com.jalnelin.token.SendGcmTokenUtil() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClient::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.retrofit.VideoApiClient() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.legacy.service.network.netclient.HttpClientApi::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.retrofit.RetrofitNetClient() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetworkConfig::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.retrofit.NetConfig() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.legacy.service.tracking.ActivityInterceptor::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.statistic.ActivityTracker() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.legacy.service.tracking.SessionTracker::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.statistic.AppLogSessionTracker() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.legacy.service.tracking.EventStatistics::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.statistic.AppLogEventStore() as T
                    else -> null
                }
            }

            // Two entries: WebViewDataDirDelegate, then DefaultStartupHandler.
            com.bytedance.i18n.business.framework.legacy.service.startup.SwitchListener::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.core.webview.WebViewDataDirDelegate() as T
                    1 -> com.bytedance.i18n.business.framework.legacy.service.startup.DefaultStartupHandler() as T
                    else -> null
                }
            }

            // One entry, filled by a static factory call.
            com.ss.android.config.AppEnvironment::class.java -> {
                when (index) {
                    // getInstance decides which object is returned. getService caches that result,
                    // so later lookups return the cached reference without calling getInstance
                    // again.
                    0 -> com.ss.android.framework.app.config.AppCommonConfig.getInstance() as T
                    else -> null
                }
            }

            com.ss.android.utils.context.ContextProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.app.config.BaseAppContextProvider() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClientHelper::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.retrofit.NetClientAdapter() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.legacy.service.network.netclient.ClientProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.retrofit.NetClientFactory() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.legacy.service.tracking.EventTracker::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.statistic.StatisticDelegate() as T
                    else -> null
                }
            }

            // Two entries: UserActionReporter, then NoOpEventLogger.
            com.ss.android.application.services.JsonEventSink::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.report.UserActionReporter() as T
                    1 -> com.ss.android.application.services.NoOpEventLogger() as T
                    else -> null
                }
            }

            // Two entries: ShareModuleInitializer, then NoOpShareDoneCallback.
            com.ss.android.application.share.service.ShareDoneCallback::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.share.refactor.initializer.ShareModuleInitializer() as T
                    1 -> com.ss.android.application.share.service.NoOpShareDoneCallback() as T
                    else -> null
                }
            }

            // Two entries: BuzzDefaultCallback, then BuzzNullCallback.
            com.ss.android.buzz.hook.BuzzContextHelper::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.hook.BuzzDefaultCallback() as T
                    1 -> com.ss.android.buzz.hook.BuzzNullCallback() as T
                    else -> null
                }
            }

            // Two entries: ShareInitializer, then NoopShareCallback.
            com.ss.android.application.article.share.adapter.ShareCallback::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.social.impl2.ShareInitializer() as T
                    1 -> com.ss.android.application.article.share.adapter.NoopShareCallback() as T
                    else -> null
                }
            }

            com.ss.android.application.startprotector.record.CrashRecordDao::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.startprotector.record.CrashRecordDaoDelegate() as T
                    else -> null
                }
            }

            com.ss.android.buzz.share.contact.db.ContactDao::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.share.contact.db.ContactDaoWrapper() as T
                    else -> null
                }
            }

            com.ss.android.helolayer.config.dao.LayerDao::class.java -> {
                when (index) {
                    0 -> com.ss.android.helolayer.config.LayerConfigDaoWrapper() as T
                    else -> null
                }
            }

            com.ss.android.helolayer.config.dao.ShowCountDao::class.java -> {
                when (index) {
                    0 -> com.ss.android.helolayer.config.ShowCountDaoWrapper() as T
                    else -> null
                }
            }

            // Two entries. Index 1 is nested inside PreloadResourceProvider.
            com.ss.android.buzz.resourcePreload.PreloadResourceProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.resourcepreloader.model.ResourcePreloadProvider() as T
                    1 -> com.ss.android.buzz.resourcePreload.PreloadResourceProvider.EmptyPreloadResourceProvider() as T
                    else -> null
                }
            }

            com.ss.android.framework.eventlog.EventConfigProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.statistic.event.EventRouter() as T
                    else -> null
                }
            }

            com.ss.android.utils.AppHost::class.java -> {
                when (index) {
                    0 -> com.ss.android.common.util.AppEnvironment() as T
                    else -> null
                }
            }

            com.ss.android.application.social.account.AccountContext::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.social.account.DefaultAccountManager() as T
                    else -> null
                }
            }

            // The single entry is a class nested in UiMarker.
            com.ss.android.uilib.UiMarker::class.java -> {
                when (index) {
                    0 -> com.ss.android.uilib.UiMarker.UiMarkerImpl() as T
                    else -> null
                }
            }

            com.ss.android.cricket.CricketNavigator::class.java -> {
                when (index) {
                    0 -> com.ss.android.dynamic.cricket.CricketServiceImpl() as T
                    else -> null
                }
            }

            com.ss.android.application.social.SocialNameValidator::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.social.DefaultOpenUrlHandler() as T
                    else -> null
                }
            }

            com.ss.android.buzz.live.LiveService2::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.live.LiveService() as T
                    else -> null
                }
            }

            // The single entry is NoAreaLive.
            com.ss.android.buzz.live.config.AreaLive::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.live.config.NoAreaLive() as T
                    else -> null
                }
            }

            com.ss.android.buzz.location.LocationProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.location.LocationItemViewFactoryImpl() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.init.service.TextProvider::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.framework.init.service.TextProvider.Empty() as T
                    else -> null
                }
            }

            com.ss.android.application.ugc.entry.UgcEntryUrlProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.ugc.entry.UgcEntryHelper() as T
                    else -> null
                }
            }

            // The single entry is nested in the interface.
            com.bytedance.i18n.business.topbuzzBase.service.LifecycleListener::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.topbuzzBase.service.LifecycleListener.NoOpLifecycleListener() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.topbuzzBase.service.ServiceInitializer::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.topbuzzBase.service.StartupInitializer() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.topbuzzBase.service.TopbuzzNavigator::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.topbuzzBase.service.DefaultTopbuzzService() as T
                    else -> null
                }
            }

            com.ss.android.events.EventListener2::class.java -> {
                when (index) {
                    0 -> com.ss.android.events.EventListener2.NoOpEventListener() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.legacy.service.appinfo.AppInfoProvider::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.framework.legacy.service.appinfo.DefaultAppInfo() as T
                    else -> null
                }
            }

            com.ss.android.buzz.ug.scoring.ScoreCalculator::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.ug.scoring.NoopScoreCalculator() as T
                    else -> null
                }
            }

            com.ss.android.buzz.ug.setting.empty.PolarisTaskCallback::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.ug.setting.empty.PolarisTaskCallbackImpl() as T
                    else -> null
                }
            }

            com.ss.android.buzz.ug.setting.empty.PolarisTaskFragmentProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.ug.setting.empty.PolarisTaskFragmentProviderImpl() as T
                    else -> null
                }
            }

            com.ss.android.application.ugc.UgcComponent::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.ugc.UgcComponent.DefaultUgcComponent() as T
                    else -> null
                }
            }

            com.ss.android.article.ugc.depend.UgcDependencies::class.java -> {
                when (index) {
                    0 -> com.ss.android.article.ugc.depend.DefaultUgcDependencies() as T
                    else -> null
                }
            }

            // Two entries: MediaChooserStarter, then NullMediaChooserStarter.
            com.bytedance.testchooser.MediaChooser::class.java -> {
                when (index) {
                    0 -> com.bytedance.testchooser.MediaChooserStarter() as T
                    1 -> com.bytedance.testchooser.NullMediaChooserStarter() as T
                    else -> null
                }
            }

            com.ss.android.application.ugc.entry.UgcGuideStore::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.ugc.entry.UgcGuideStoreImpl() as T
                    else -> null
                }
            }

            // The next several branches each return a Default class nested in the interface, at
            // index 0 only.
            com.bytedance.i18n.business.framework.legacy.service.settings.FeatureSettings::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.framework.legacy.service.settings.FeatureSettings.Default() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.legacy.service.config.LoginPlatformConfig::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.framework.legacy.service.config.LoginPlatformConfig.Default() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.legacy.service.config.AccountConfigService::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.framework.legacy.service.config.AccountConfigService.Default() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.legacy.service.config.ConsentManager::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.framework.legacy.service.config.ConsentManager.Default() as T
                    else -> null
                }
            }

            // A single entry: AppSpeedProfileService.
            com.bytedance.i18n.business.framework.legacy.service.config.SpeedProfileStore::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.appspeed.AppSpeedProfileService() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.legacy.service.debug.DebugService::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.framework.legacy.service.debug.DebugService.Default() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.legacy.service.appinfo.AppInfoService::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.framework.legacy.service.appinfo.AppInfoService.Default() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.legacy.service.appinfo.AppInfo::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.framework.legacy.service.appinfo.AppInfo.Default() as T
                    else -> null
                }
            }

            // The debug panel's switches (each reads as its default outside a debug build); the
            // article meta row asks it whether UGC challenges show.
            com.bytedance.i18n.business.framework.legacy.service.appinfo.DebugSettingsService::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.setting.AppSettingsProvider() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.push.service.BadgeCountService::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.framework.push.service.BadgeCountService.Default() as T
                    else -> null
                }
            }

            // .2's push.service.j: index 0 AlarmPushConfig (it named the service PushAlarmUploader),
            // 1 the no-op (push.service.b).
            com.bytedance.i18n.business.framework.push.service.AlarmTriggerService::class.java -> {
                // Two entries: AlarmPushConfig, then AlarmTriggerReporter.
                when (index) {
                    0 -> com.jalnelin.clock.AlarmPushConfig() as T
                    1 -> com.bytedance.i18n.business.framework.push.service.AlarmTriggerReporter() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.push.service.PushJobService::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.framework.push.service.PushJobStarter() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.push.service.PushSdkService::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.framework.push.service.PushSdkInitializer() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.push.service.SyncWakeJobService::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.framework.push.service.PushJobScheduler() as T
                    else -> null
                }
            }

            com.ss.android.config.IAppContextProvider::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.framework.legacy.service.appinfo.AppContextProviderImpl() as T
                    else -> null
                }
            }

            com.ss.android.application.app.schema.initializer.SchemaInitializer::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.schema.noop.NoOpSchemaListener() as T
                    else -> null
                }
            }

            // Two entries: MineServiceImpl, then DefaultMineService.
            com.bytedance.i18n.business.mine.service.MineService::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.mine.MineServiceImpl() as T
                    1 -> com.bytedance.i18n.business.mine.service.DefaultMineService() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.legacy.service.config.LoginStatus::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.framework.legacy.service.config.LoginStatus.Default() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClientService::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.framework.legacy.service.network.netclient.DefaultNetClient() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClientConfig::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClientConfig.Default() as T
                    else -> null
                }
            }

            // Two entries: PushModelPrefs, then NoopPushDataProvider.
            com.bytedance.i18n.business.framework.push.service.PushDataProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.notify.model.PushModelPrefs() as T
                    1 -> com.bytedance.i18n.business.framework.push.service.NoopPushDataProvider() as T
                    else -> null
                }
            }

            // .2's push.service.ae: PushSettingHelper, then the no-op listener (aq).
            com.bytedance.i18n.business.framework.push.service.PushSettingService::class.java -> {
                // Two entries: PushSettingHelper, then PushSettingsListener.
                when (index) {
                    0 -> com.jalnelin.sdk.setting.PushSettingHelper() as T
                    1 -> com.bytedance.i18n.business.framework.push.service.PushSettingsListener() as T
                    else -> null
                }
            }

            // The empty listener sits at index 0 and DislikeManager at index 1, so getFirst
            // returns the empty listener.
            com.ss.android.application.services.AdDislikeDialog::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.dislike.EmptyDislikeListener() as T
                    1 -> com.ss.android.application.article.dislike2.DislikeManager() as T
                    else -> null
                }
            }

            // Two entries: DislikeDialogHelper, then NoOpArticleActionHandler.
            com.ss.android.application.services.ArticleActionHandler::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.dislike.DislikeDialogHelper() as T
                    1 -> com.ss.android.application.services.NoOpArticleActionHandler() as T
                    else -> null
                }
            }

            // Two entries: ArticleSwitchListener, then EmptyMetricsListener.
            com.ss.android.application.services.MetricsListener::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.setting.ArticleSwitchListener() as T
                    1 -> com.ss.android.application.services.EmptyMetricsListener() as T
                    else -> null
                }
            }

            // Two entries: DislikeDialogProviderImpl, then DefaultComponentProvider.
            com.ss.android.application.services.ComponentProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.dislike.DislikeDialogProviderImpl() as T
                    1 -> com.ss.android.application.services.DefaultComponentProvider() as T
                    else -> null
                }
            }

            // Two entries: ActionViewHolderProviderImpl, then EventLoggerProviderFactory.
            com.ss.android.application.services.ActionItemViewFactory::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.dislike.ui.ActionViewHolderProviderImpl() as T
                    1 -> com.ss.android.application.services.EventLoggerProviderFactory() as T
                    else -> null
                }
            }

            // Two entries: ReportDialogProvider, then DefaultNavigatorProvider.
            com.ss.android.application.services.NavigatorProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.report.ReportDialogProvider() as T
                    1 -> com.ss.android.application.services.DefaultNavigatorProvider() as T
                    else -> null
                }
            }

            com.ss.android.application.services.FeedAdFactory::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.dislike.holder.ActionViewHolderFactory() as T
                    else -> null
                }
            }

            com.ss.android.application.article.ad.AdFactory::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.ad.impl.NoopAdLoader() as T
                    else -> null
                }
            }

            // Two entries: BatchActionPluginFactory, then ItemProviderFactory.
            com.ss.android.application.services.ItemFactory::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.batchaction.BatchActionPluginFactory() as T
                    1 -> com.ss.android.application.services.ItemProviderFactory() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.guide.service.GuideDialogFactory::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.guide.service.GuideDialogFactory.GuideDialogFactoryImpl() as T
                    else -> null
                }
            }

            // Index 0 is the com.jalnelin class and index 1 comes from the push service package. A
            // caller that keeps only the first non-null result therefore always gets the com.jalnelin one.
            com.bytedance.i18n.business.framework.push.service.TokenSender::class.java -> {
                when (index) {
                    // If GcmTokenUtils cannot be loaded, hasNext reserves slot 0, and a walk then
                    // returns TokenSenderImpl from slot 1.
                    0 -> com.jalnelin.GcmTokenUtils() as T
                    1 -> com.bytedance.i18n.business.framework.push.service.TokenSenderImpl() as T
                    else -> null
                }
            }

            // Two entries: AppLogListener, then AppLogConfigHandler.
            com.bytedance.i18n.business.framework.push.service.AppLogConfigService::class.java -> {
                when (index) {
                    0 -> com.jalnelin.sdk.util.AppLogListener() as T
                    1 -> com.bytedance.i18n.business.framework.push.service.AppLogConfigHandler() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.legacy.service.user.UserIdService::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.applog.UserIdTracker() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.legacy.service.url.AppUrlService::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.framework.legacy.service.url.AppUrlService.Default() as T
                    else -> null
                }
            }

            // Two entries: BlockManager, then NoOpBlockService.
            com.ss.android.buzz.block.BlockRepository::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.block.BlockManager() as T
                    1 -> com.ss.android.buzz.block.NoOpBlockService() as T
                    else -> null
                }
            }

            // Index 0 is LocaleInitializer, although the interface lives in an imageloader
            // package. Index 1 is the nested EmptyTask.
            com.bytedance.i18n.business.framework.legacy.service.imageloader.Task::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.locale.impl.LocaleInitializer() as T
                    1 -> com.bytedance.i18n.business.framework.legacy.service.imageloader.Task.EmptyTask() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.init.service.TaskProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.init.InitRunnableProvider() as T
                    else -> null
                }
            }

            // Two entries: TokenSdkAdapter, then EmptyTokenHandler.
            com.ss.android.application.app.network.HeaderProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.network.TokenSdkAdapter() as T
                    1 -> com.ss.android.application.app.network.EmptyTokenHandler() as T
                    else -> null
                }
            }

            com.ss.android.buzz.selectlanguage.LocaleProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.selectlanguage.util.DefaultLocaleProvider() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.init.service.Marker::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.init.BuzzServiceInitTask() as T
                    else -> null
                }
            }

            com.bytedance.crash.CrashService::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.core.monitor.crash.CrashDataProvider() as T
                    else -> null
                }
            }

            // Two entries: DefaultBusinessService, then FallbackBusinessService.
            com.bytedance.i18n.business.service.card.BusinessService::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.service.card.DefaultBusinessService() as T
                    1 -> com.bytedance.i18n.business.service.card.empty.FallbackBusinessService() as T
                    else -> null
                }
            }

            // Two entries: DefaultStatisticsService, then FallbackStatisticsService.
            com.bytedance.i18n.business.service.statistics.StatisticsService::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.service.statistics.DefaultStatisticsService() as T
                    1 -> com.bytedance.i18n.business.service.statistics.empty.FallbackStatisticsService() as T
                    else -> null
                }
            }

            // Two entries. Index 1 is nested in the listener interface.
            com.bytedance.i18n.business.guide.service.GuideLifecycleListener::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.guide.GuideScheduler() as T
                    1 -> com.bytedance.i18n.business.guide.service.GuideLifecycleListener.NoOpGuideLifecycleListener() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.push.service.PushConfig::class.java -> {
                when (index) {
                    0 -> com.jalnelin.job.JobModel() as T
                    else -> null
                }
            }

            // Counter at index 0 and the nested OptionImpl at index 1.
            com.ss.android.application.option.Option::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.option.impl.Counter() as T
                    1 -> com.ss.android.application.option.Option.OptionImpl() as T
                    else -> null
                }
            }

            com.ss.android.buzz.account.AccountMarker::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.social.SocialAccountCallback() as T
                    else -> null
                }
            }

            // The no-op sits at index 0 and BridgeImpl at index 1, so getFirst yields the no-op.
            com.bytedance.i18n.business.framework.legacy.service.bridge.Bridge::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.core.NoOpAccountListener() as T
                    1 -> com.bytedance.i18n.business.framework.legacy.service.bridge.BridgeImpl() as T
                    else -> null
                }
            }

            com.bytedance.i18n.android.tools.buzzapm.base.extension.BuzzApmExtension::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.core.startup.apm.impl.ApmMarker() as T
                    else -> null
                }
            }

            com.ss.android.buzz.live.LiveMarker::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.live.LiveMarkerImpl() as T
                    else -> null
                }
            }

            com.ss.android.buzz.live.LiveConfig::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.live.LiveConfigImpl() as T
                    else -> null
                }
            }

            com.ss.android.buzz.live.LiveTag::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.live.LiveTagImpl() as T
                    else -> null
                }
            }

            com.ss.android.framework.FrameworkTag::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.DefaultFrameworkTag() as T
                    else -> null
                }
            }

            com.ss.android.application.ugc.UgcMarker::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.ugc.UgcMarkerImpl() as T
                    else -> null
                }
            }

            com.ss.android.application.app.core.dispatch.SyncMarker::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.core.dispatch.SyncMarkerImpl() as T
                    else -> null
                }
            }

            com.ss.android.buzz.ug.diwali.DiwaliDataSource::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.ug.diwali.DiwaliDataSourceImpl() as T
                    else -> null
                }
            }

            com.ss.android.buzz.ug.diwali.DiwaliUiListener::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.ug.diwali.DiwaliUiListenerImpl() as T
                    else -> null
                }
            }

            com.ss.android.buzz.ug.share.ShareHandler::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.ug.share.ShareHandlerImpl() as T
                    else -> null
                }
            }

            com.ss.android.buzz.ug.noop.PluginMarker::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.ug.noop.DefaultPluginMarker() as T
                    else -> null
                }
            }

            com.ss.android.buzz.ug.config.marker.ConfigMarker::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.ug.config.marker.DefaultConfigMarker() as T
                    else -> null
                }
            }

            com.ss.android.buzz.ug.tracking.TrackerMarker::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.ug.tracking.DefaultTrackerMarker() as T
                    else -> null
                }
            }

            com.ss.android.buzz.ug.tracking.TrackerListener::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.ug.tracking.DefaultTrackerListener() as T
                    else -> null
                }
            }

            com.ss.android.buzz.ug.setting.empty.PolarisTaskObserver::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.ug.setting.empty.PolarisTaskObserverImpl() as T
                    else -> null
                }
            }

            com.ss.android.buzz.ug.setting.empty.PolarisTaskNotifier::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.ug.setting.empty.PolarisTaskNotifierImpl() as T
                    else -> null
                }
            }

            com.ss.android.buzz.ug.setting.empty.PolarisTaskStore::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.ug.setting.empty.PolarisTaskStoreImpl() as T
                    else -> null
                }
            }

            com.ss.android.buzz.ug.setting.reward.PolarisRewardCallback::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.ug.setting.reward.PolarisRewardCallbackImpl() as T
                    else -> null
                }
            }

            com.bytedance.i18n.ComponentMarker::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.ComponentTag() as T
                    else -> null
                }
            }

            com.ss.android.article.ugc.upload.api.UploadApi::class.java -> {
                when (index) {
                    0 -> com.ss.android.article.ugc.upload.api.DefaultUploadApi() as T
                    else -> null
                }
            }

            com.ss.android.article.ugc.draft.DraftCounter::class.java -> {
                when (index) {
                    0 -> com.ss.android.article.ugc.draft.DraftCounter.EmptyDraftCounter() as T
                    else -> null
                }
            }

            com.bytedance.i18n.ugc.log.UgcTextStore::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.ugc.log.UgcTextHolder() as T
                    else -> null
                }
            }

            // Four entries, matching the cost of 4.
            com.bytedance.i18n.business.framework.init.service.ShutdownTask::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.init.ImmersiveInitTask() as T
                    // A feedback service implementation sits at index 1 of this interface, between
                    // two init tasks. A walk builds it in that position.
                    1 -> com.ss.android.application.app.feedback.impl.FeedbackServiceImpl() as T
                    2 -> com.ss.android.buzz.video.DownloadInitTask() as T
                    // Index 3 is the last entry; index 4 falls to else.
                    3 -> com.ss.android.application.article.startup.ArticleBootstrapTask() as T
                    else -> null
                }
            }

            // Two entries: FeedbackDelegate, then NoOpFeedbackService.
            com.ss.android.application.app.feedback.FeedbackNavigator2::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.feedback.FeedbackDelegate() as T
                    1 -> com.ss.android.application.app.feedback.noop.NoOpFeedbackService() as T
                    else -> null
                }
            }

            // Two entries: FeedbackDisplaySettings, then NoOpFeedbackCallback.
            com.ss.android.application.app.feedback.FeedbackCallback2::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.feedback.FeedbackDisplaySettings() as T
                    1 -> com.ss.android.application.app.feedback.noop.NoOpFeedbackCallback() as T
                    else -> null
                }
            }

            // Two entries: FeedbackImageHandler, then NoOpFeedbackHandler.
            com.ss.android.application.app.feedback.handler.FeedbackHandler::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.feedback.utils.FeedbackImageHandler() as T
                    1 -> com.ss.android.application.app.feedback.noop.NoOpFeedbackHandler() as T
                    else -> null
                }
            }

            com.bytedance.i18n.ugc.log.UgcTextSource::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.ugc.log.DefaultUgcText() as T
                    else -> null
                }
            }

            com.ss.android.article.ugc.UgcModule::class.java -> {
                when (index) {
                    0 -> com.ss.android.article.ugc.UgcModule.DefaultUgcModule() as T
                    else -> null
                }
            }

            com.ss.android.article.ugc.depend.UgcLogger::class.java -> {
                when (index) {
                    0 -> com.ss.android.article.ugc.depend.EmptyLogger() as T
                    else -> null
                }
            }

            com.ss.android.article.ugc.service.UgcServiceProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.article.ugc.service.UgcServiceProvider.DefaultUgcServiceProvider() as T
                    else -> null
                }
            }

            com.ss.android.article.ugc.service.UgcService::class.java -> {
                when (index) {
                    0 -> com.ss.android.article.ugc.service.UgcService.UgcServiceStub() as T
                    else -> null
                }
            }

            com.ss.android.article.ugc.upload.service.UploadObserver::class.java -> {
                when (index) {
                    0 -> com.ss.android.article.ugc.upload.service.DefaultUploadObserver() as T
                    else -> null
                }
            }

            com.ss.android.article.ugc.editor.api.EditorApi::class.java -> {
                when (index) {
                    0 -> com.ss.android.article.ugc.editor.api.DefaultEditorApi() as T
                    else -> null
                }
            }

            com.ss.android.application.article.ad.state.ArticleState::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.ad.state.ArticleStateImpl() as T
                    else -> null
                }
            }

            com.ss.android.application.article.ad.AdFilter::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.ad.impl.NoOpAdFilter() as T
                    else -> null
                }
            }

            com.ss.android.application.article.ad.AdMarker::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.ad.impl.NoOpAdMarker() as T
                    else -> null
                }
            }

            com.ss.android.application.article.ad.AdRegistry::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.ad.impl.NoopAdScene() as T
                    else -> null
                }
            }

            com.ss.android.application.article.ad.AdPlaceholder::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.ad.impl.NoOpPlaceholder() as T
                    else -> null
                }
            }

            com.bytedance.i18n.appbrandservice.AppBrandInstallable::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.appbrandservice.AppBrandInstallableImpl() as T
                    else -> null
                }
            }

            com.bytedance.i18n.appbrandservice.AppBrandLoadable::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.appbrandservice.AppBrandLoadableImpl() as T
                    else -> null
                }
            }

            com.bytedance.i18n.appbrandservice.AppBrandCallable::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.appbrandservice.AppBrandCallableImpl() as T
                    else -> null
                }
            }

            com.ss.android.application.article.component.module.ArticleModule::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.component.module.DefaultArticleModule() as T
                    else -> null
                }
            }

            com.ss.android.application.article.component.provider.ArticleProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.component.provider.DefaultArticleProvider() as T
                    else -> null
                }
            }

            com.ss.android.buzz.ug.diwali.DiwaliRouter::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.ug.diwali.DiwaliRouterImpl() as T
                    else -> null
                }
            }

            com.ss.android.buzz.ug.SharedEntranceProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.ug.SharedEntranceProvider.DefaultSharedEntranceProvider() as T
                    else -> null
                }
            }

            com.ss.android.buzz.ug.ActivityCallback::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.ug.ActivityCallback.ActivityCallbackStub() as T
                    else -> null
                }
            }

            com.ss.android.buzz.ug.FeedEntranceProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.ug.FeedEntranceProvider.DefaultFeedEntranceProvider() as T
                    else -> null
                }
            }

            com.ss.android.ugc.worksapce.api.WorksSpaceModule::class.java -> {
                when (index) {
                    0 -> com.ss.android.ugc.worksapce.api.WorksSpaceModuleImpl() as T
                    else -> null
                }
            }

            com.ss.android.ugc.worksapce.api.WorksSpaceCallback::class.java -> {
                when (index) {
                    0 -> com.ss.android.ugc.worksapce.api.WorksSpaceCallbackImpl() as T
                    else -> null
                }
            }

            com.ss.android.ugc.worksapce.api.WorksSpaceConfig::class.java -> {
                when (index) {
                    0 -> com.ss.android.ugc.worksapce.api.WorksSpaceConfigImpl() as T
                    else -> null
                }
            }

            com.ss.android.ugc.worksapce.monitor.MonitorEvents::class.java -> {
                when (index) {
                    0 -> com.ss.android.ugc.worksapce.monitor.MonitorEventsImpl() as T
                    else -> null
                }
            }

            com.ss.android.ugc.worksapce.monitor.MonitorSink::class.java -> {
                when (index) {
                    0 -> com.ss.android.ugc.worksapce.monitor.MonitorSinkImpl() as T
                    else -> null
                }
            }

            com.bytedance.i18n.android.tools.buzzapm.base.BuzzApmBase::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.android.tools.buzzapm.base.internal.BuzzApmBaseImpl() as T
                    else -> null
                }
            }

            // Two entries: InitTask, then the nested Default.
            com.bytedance.i18n.business.framework.init.service.NullMarker::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.init.InitTask() as T
                    1 -> com.bytedance.i18n.business.framework.init.service.NullMarker.Default() as T
                    else -> null
                }
            }

            // Two entries: UserAllowChecker, then DisabledFeedGate.
            com.ss.android.buzz.feed.gate.FeedGate::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.status.permission.UserAllowChecker() as T
                    1 -> com.ss.android.buzz.feed.gate.DisabledFeedGate() as T
                    else -> null
                }
            }

            // A single entry, a HomeBannerGuideService from the homebanner package.
            com.ss.android.buzz.ug.diwali.DiwaliTimer::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.ug.homebanner.HomeBannerGuideService() as T
                    else -> null
                }
            }

            com.ss.android.application.social.account.manager.AccountManagerApi::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.social.adapter.SocialAccountAdapter() as T
                    else -> null
                }
            }

            // Two entries: AccountSettingsModel, then NoOpSettingsStore.
            com.ss.android.application.app.display.AccountSettings::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.display.AccountSettingsModel() as T
                    1 -> com.ss.android.application.app.display.NoOpSettingsStore() as T
                    else -> null
                }
            }

            // Two entries: LoginDelegate, then NoOpLoginHandler.
            com.ss.android.application.app.spipe.SpipeLauncher::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.spipe.LoginDelegate() as T
                    1 -> com.ss.android.application.app.spipe.NoOpLoginHandler() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.legacy.service.tracking.ReportListener::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.statistic.EventSender() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.ugc.challenge.ugcdetail.launcher.UgcChallengeDetailNavigator::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.ugc.challenge.ugcdetail.launcher.EmptyUgcDetailLauncher() as T
                    else -> null
                }
            }

            com.ss.android.buzz.live.LiveLauncher::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.live.LiveOpenHandler() as T
                    else -> null
                }
            }

            com.ss.android.application.ugc.UgcEditorOpener::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.ugc.NoOpUgcEventListener() as T
                    else -> null
                }
            }

            com.ss.android.application.ugc.UgcPanelFactory::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.ugc.UgcPopupProvider() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.legacy.service.location.LocationInfo::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.framework.legacy.service.location.EmptyLocationInfo() as T
                    else -> null
                }
            }

            com.ss.android.buzz.ug.setting.empty.PolarisTaskConfigListener::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.ug.setting.empty.DefaultSettingHandler() as T
                    else -> null
                }
            }

            com.ss.android.buzz.ug.setting.empty.PolarisTaskProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.ug.setting.empty.PolarisTaskNoopConfig() as T
                    else -> null
                }
            }

            com.ss.android.article.ugc.service.IUgcAccountStatusService::class.java -> {
                when (index) {
                    0 -> com.ss.android.article.ugc.service.DisabledAccountStatusService() as T
                    else -> null
                }
            }

            com.ss.android.article.ugc.upload.service.UploadService::class.java -> {
                when (index) {
                    0 -> com.ss.android.article.ugc.upload.service.NoOpUploadCallback() as T
                    else -> null
                }
            }

            com.bytedance.i18n.android.audio.service.event.AudioEventListener::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.android.audio.service.sp.SpValuesHandlerImpl() as T
                    else -> null
                }
            }

            com.ss.android.application.article.share.adapter.ShareImageBinder::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.share.adapter.DefaultIconBinder() as T
                    else -> null
                }
            }

            com.ss.android.application.article.AdReasonProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.EmptyAdReasonProvider() as T
                    else -> null
                }
            }

            com.ss.android.application.article.ad.AdEventReporter::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.ad.impl.NoopAdLogger() as T
                    else -> null
                }
            }

            com.ss.android.application.article.ad.AdClickListener::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.ad.impl.NoopAdErrorHandler() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.guide.service.GuideServiceFactory::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.guide.service.GuideServiceFactory.GuideServiceFactoryImpl() as T
                    else -> null
                }
            }

            com.ss.android.application.app.d.AppSupport::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.d.AppSupportImpl() as T
                    else -> null
                }
            }

            com.ss.android.antisec.AntiSecGuard::class.java -> {
                when (index) {
                    0 -> com.ss.android.antisec.DefaultAntiSec() as T
                    else -> null
                }
            }

            com.bytedance.i18n.android.audio.service.panel.AudioPanelProvider::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.android.audio.service.api.impl.AudioPanelProviderImpl() as T
                    else -> null
                }
            }

            com.ss.android.application.article.ad.config.AdConfigSource::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.ad.config.AdConfigModel() as T
                    else -> null
                }
            }

            com.ss.android.application.article.ad.AdIntentResolver::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.ad.impl.NoOpIntentResolver() as T
                    else -> null
                }
            }

            com.ss.android.application.article.ad.AdConfigProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.ad.impl.NoopAdFactory() as T
                    else -> null
                }
            }

            com.ss.android.application.article.article.ArticleHost::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.article.DefaultArticleCallback() as T
                    else -> null
                }
            }

            com.ss.android.buzz.ug.InappModelProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.ug.InappModelProvider.NoopInappModelPrefs() as T
                    else -> null
                }
            }

            // The single entry names an object.
            com.ss.android.buzz.ug.IUpdateInAppModel::class.java -> {
                when (index) {
                    // BuzzModelConfig is returned as the same object each time, and it is cached
                    // at slot 0 like a constructed instance.
                    0 -> com.ss.android.buzz.BuzzModelConfig as T
                    else -> null
                }
            }

            com.ss.android.buzz.ug.InAppUpdateService::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.ug.NoOpInAppUpdateService() as T
                    else -> null
                }
            }

            com.ss.android.buzz.device.DeviceListenerRegistry::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.device.DeviceListenerRegistry.NoOpDeviceListenerRegistry() as T
                    else -> null
                }
            }

            com.ss.android.buzz.device.DeviceIdListener::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.device.DeviceIdListener.NoOpDeviceIdListener() as T
                    else -> null
                }
            }
            // Two entries: ImageLoaderInitializer, then the nested NoOp.
            com.bytedance.i18n.business.framework.legacy.service.imageloader.ImageLoaderInitCallback::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.image.config.ImageLoaderInitializer() as T
                    1 -> com.bytedance.i18n.business.framework.legacy.service.imageloader.ImageLoaderInitCallback.NoOp() as T
                    else -> null
                }
            }

            com.ss.android.framework.imageloader.base.ImageLoaderRegistrar::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.imageloader.glideloader.GlideLoaderRegistrar() as T
                    else -> null
                }
            }

            com.ss.android.framework.imageloader.base.db.AiCropInfoDao::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.imageloader.base.db.DelegatingAiCropInfoDao() as T
                    else -> null
                }
            }

            com.ss.android.framework.imageloader.base.statistics.StatisticsListener::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.image.statictics.StatisticsDispatcher() as T
                    else -> null
                }
            }

            com.ss.android.framework.image.service.ImageDownloader::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.image.manager.ImageDownloaderImpl() as T
                    else -> null
                }
            }

            com.ss.android.framework.image.service.ImageService::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.image.manager.ImageServiceImpl() as T
                    else -> null
                }
            }

            com.ss.android.framework.image.service.ErrorCodeMapper::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.image.manager.ImageErrorHandler() as T
                    else -> null
                }
            }


            // Two entries: BuzzRouteRegistrar, then NoOpRouteRegistrar.
            com.ss.android.application.app.schema.service.RouteRegistrar::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.router.impl.BuzzRouteRegistrar() as T
                    1 -> com.ss.android.application.app.schema.noop.NoOpRouteRegistrar() as T
                    else -> null
                }
            }

            // Two entries: JobManager, then NoopPushJobScheduler.
            com.bytedance.i18n.business.framework.push.service.JobManager2::class.java -> {
                when (index) {
                    0 -> com.jalnelin.job.JobManager() as T
                    1 -> com.bytedance.i18n.business.framework.push.service.NoopPushJobScheduler() as T
                    else -> null
                }
            }

            com.ss.android.buzz.privacy.PrivacyAuthorizeService::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.privacy.NoopPrivacyProvider() as T
                    else -> null
                }
            }

            // .2/.3's PrivacyPolicy entry (.2: privacy.service.a.b, the api package's service):
            // the privacy service the popular feed tells when it is shown.
            com.ss.android.buzz.privacy.service.api.PrivacyService::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.privacy.service.PrivacyServiceImpl() as T
                    else -> null
                }
            }

            // .2's feed.b.b: index 0 the stream response parser (feed.b.a_2, FeedResponseParser),
            // 1 the no-op (feed.b.a.a_2, remote.empty.EmptyFeedCallback).
            com.bytedance.i18n.business.service.feed.remote.FeedActionHandler::class.java -> {
                // Two entries: FeedResponseParser, then EmptyFeedCallback.
                when (index) {
                    0 -> com.bytedance.i18n.business.service.feed.remote.FeedResponseParser() as T
                    1 -> com.bytedance.i18n.business.service.feed.remote.empty.EmptyFeedCallback() as T
                    else -> null
                }
            }

            com.ss.android.buzz.ug.task.popup.UgTaskService::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.ug.task.popup.DefaultUgTaskService() as T
                    else -> null
                }
            }

            // .2's x, aa... push services: the push display (notify.c_2), the badge helper
            // (notify.utils.b), the notification image loader (notify.utils.image.a_2), the
            // server-corrected clock (notify.utils.a_2).
            com.bytedance.i18n.business.framework.push.service.MessageShowService::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.notify.MessageShowHandler() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.push.service.BadgeManager::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.notify.utils.PushHelper() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.push.service.PushImageLoader::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.notify.utils.image.NotificationImageLoader() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.push.service.TimeSync::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.notify.utils.ClientTimeSync() as T
                    else -> null
                }
            }

            // .3 named it PushCounter; its one implementation, notify.a_2, is the app notice displayer.
            com.bytedance.i18n.business.framework.push.service.PushDisplayer::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.notify.PushNotificationDisplayer() as T
                    else -> null
                }
            }

            // Index 0 is a NotificationFragmentProvider class from another package than this
            // interface of the same name. The fully qualified names keep the two apart.
            com.ss.android.notification.NotificationFragmentProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.NotificationFragmentProvider() as T
                    1 -> com.ss.android.notification.NotificationFragmentFactory() as T
                    else -> null
                }
            }

            // Both entries share the simple name FeedFragmentFactory. The factory package supplies
            // index 0 and the fragment impl package index 1.
            com.bytedance.i18n.business.service.feed.factory.FeedFragmentFactory2::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.service.feed.factory.FeedFragmentFactory() as T
                    1 -> com.bytedance.i18n.business.service.feed.fragment.impl.FeedFragmentFactory() as T
                    else -> null
                }
            }

            // .2's service.b.d: index 0 the feed service (b.a_2), 1 the inert one (b.a.a_2).
            com.bytedance.i18n.business.service.feed2.FeedFragmentHelper::class.java -> {
                // Two entries: DefaultFeedService, then EmptyFeedService.
                when (index) {
                    0 -> com.bytedance.i18n.business.service.feed2.DefaultFeedService() as T
                    1 -> com.bytedance.i18n.business.service.feed.empty.EmptyFeedService() as T
                    else -> null
                }
            }

            com.ss.android.buzz.feed.streamprovider.cell.CellRepository::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.db.StreamCellRepository() as T
                    else -> null
                }
            }

            com.ss.android.buzz.db.CricketMatchDao::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.db.CricketMatchRepository() as T
                    else -> null
                }
            }

            com.ss.android.buzz.db.NotificationDao::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.db.NotificationRepository() as T
                    else -> null
                }
            }

            com.ss.android.buzz.db.BuzzProfileEntranceDao::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.db.ProfileDbAccess() as T
                    else -> null
                }
            }

            com.ss.android.buzz.db.SearchHistoryDao::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.db.SearchKeywordDbAccess() as T
                    else -> null
                }
            }

            com.account.sdk.phone.settings.PhoneLoginSettingsListener::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.social.phone.RegionSettingsStore() as T
                    else -> null
                }
            }

            com.ss.android.widget.texthandler.TextViewHandlerFactory::class.java -> {
                when (index) {
                    0 -> com.ss.android.widget.texthandler.DefaultTextViewHandlerFactory() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.legacy.service.cache.CacheManager::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.usage.CacheStorageManager() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.legacy.service.marker.Marker::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.appmigration.AppMigrationModel() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.legacy.service.scheduler.SchedulerMarker::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.gpupdate.GpUpdateHandler() as T
                    else -> null
                }
            }

            com.ss.android.config.AppContextHolder::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.app.config.AppContextErrorReporter() as T
                    else -> null
                }
            }

            // Two entries: SubscribeServiceImpl, then DefaultSubscribeService.
            com.bytedance.i18n.business.subscribe.service.SubscribeService::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.subscribe.SubscribeServiceImpl() as T
                    1 -> com.bytedance.i18n.business.subscribe.service.DefaultSubscribeService() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.ugc.challenge.entity.UgcChallengeParamsProvider::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.ugc.challenge.entity.DefaultParamsProvider() as T
                    else -> null
                }
            }

            // Two entries: SpStore, then EmptySpStore.
            com.bytedance.i18n.business.service.feed.config.FeedConfigProvider::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.service.feed.config.SpStore() as T
                    1 -> com.bytedance.i18n.business.service.feed.impression.empty.EmptySpStore() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.init.service.IdProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.article.pagenewark.GcmSenderIdProvider() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.legacy.service.config.FlavorChecker::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.statistic.RegionFlags() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.legacy.service.imageloader.EventBusInstaller::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.eventbus.init.EventBusRegistrar() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.legacy.service.config.PackageService::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.framework.legacy.service.config.PackageHandler() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.legacy.service.appinfo.ApiThreadFactory::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.setting.SettingApiThreadFactory() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.legacy.service.download.Downloader::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.framework.legacy.service.download.Downloader.NoOp() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.video.facade.service.quality.VideoQualitySettings::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.video.facade.service.quality.VideoQualitySettingsImpl() as T
                    else -> null
                }
            }


            com.ss.android.application.app.schema.dispatch.FragmentHandler::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.router.impl.HostSchemaHandler() as T
                    else -> null
                }
            }


            // Two entries: FeedbackState, then the nested NoOp.
            com.ss.android.application.app.core.dispatch.Callback2::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.core.dispatch.FeedbackState() as T
                    1 -> com.ss.android.application.app.core.dispatch.Callback2.NoOp() as T
                    else -> null
                }
            }


            // Two entries: ThreadedItemDispatcher, then IdleItemDispatcher.
            com.ss.android.application.app.core.dispatch.ItemLoader::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.core.dispatch.ThreadedItemDispatcher() as T
                    1 -> com.ss.android.application.app.core.dispatch.IdleItemDispatcher() as T
                    else -> null
                }
            }


            // Two entries: FeedItemsRepository, then EmptyFeedItemsSource.
            com.ss.android.buzz.ug.feed.repo.FeedItemsSource::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.ug.FeedItemsRepository() as T
                    1 -> com.ss.android.buzz.ug.feed.repo.EmptyFeedItemsSource() as T
                    else -> null
                }
            }


            // Two entries. Index 1 is nested in the interface.
            com.bytedance.i18n.business.guide.service.GuideStatsListener::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.app.guide.GuideSettings() as T
                    1 -> com.bytedance.i18n.business.guide.service.GuideStatsListener.NoOpGuideStatsListener() as T
                    else -> null
                }
            }


            // Two entries: UgLifecycleListener, then UgEntryHandlerImpl.
            com.ss.android.buzz.ug.callback2.UgEntryHandler::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.ug.UgLifecycleListener() as T
                    1 -> com.ss.android.buzz.ug.callback2.UgEntryHandlerImpl() as T
                    else -> null
                }
            }

            // Two entries: HeloLayerViewModelFactory, then NullViewModelProvider.
            com.ss.android.buzz.BuzzPresenterFactory::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.helolayer.HeloLayerViewModelFactory() as T
                    1 -> com.ss.android.buzz.NullViewModelProvider() as T
                    else -> null
                }
            }

            com.ss.android.buzz.login.register.RegisterDialogFactory::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.login.register.BuzzLoginPresenterFactory() as T
                    else -> null
                }
            }

            // Two entries: LoginServiceImpl, then StubLoginService.
            com.ss.android.buzz.login.LoginService::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.login.LoginServiceImpl() as T
                    1 -> com.ss.android.buzz.login.StubLoginService() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.legacy.service.tracking.EventMarker::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.statistic.AdIdStore() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.init.service.DeeplinkListener::class.java -> {
                when (index) {
                    0 -> com.ss.android.article.pagenewark.boot.install_reffer.DeeplinkReferrer() as T
                    else -> null
                }
            }

            com.ss.android.application.article.video.AdUrlCallback::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.video.NoOpAdPreloader() as T
                    else -> null
                }
            }

            // Two entries: PhotoViewerEventLogger, then EmptyEventCallback.
            com.ss.android.buzz.photoviewer.event.PhotoViewerEventCallback::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.photoviewer.PhotoViewerEventLogger() as T
                    1 -> com.ss.android.buzz.photoviewer.event.EmptyEventCallback() as T
                    else -> null
                }
            }

            com.ss.android.application.article.component.module.ArticleComponentFactory::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.component.module.MusicPlayerFactoryImpl() as T
                    else -> null
                }
            }

            com.ss.android.application.article.component.factory.ArticleProviderFactory::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.component.factory.DefaultArticleProviderFactory() as T
                    else -> null
                }
            }

            // Two entries: FollowEventStatsReporter, then NoOpFollowEventReporter.
            com.ss.android.buzz.profile.FollowEventReporter::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.profile.FollowEventStatsReporter() as T
                    1 -> com.ss.android.buzz.profile.NoOpFollowEventReporter() as T
                    else -> null
                }
            }

            // Both entries are named FollowPresenterFactory, from different packages.
            com.ss.android.buzz.follow.FollowActionHandler::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.feed.component.follow.presenter.FollowPresenterFactory() as T
                    1 -> com.ss.android.buzz.follow.FollowPresenterFactory() as T
                    else -> null
                }
            }

            // Two entries: VideoConfigProviderImpl, then StubVideoConfigProvider.
            com.bytedance.i18n.business.video.facade.service.config.VideoConfigProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.mediadownloader.VideoConfigProviderImpl() as T
                    1 -> com.bytedance.i18n.business.video.facade.service.config.stub.StubVideoConfigProvider() as T
                    else -> null
                }
            }

            // Eight entries, indexes 0 to 7. A full iteration over LayoutEntry builds and caches
            // all eight, one constructor each.
            com.bytedance.ies.x2c.LayoutEntry::class.java -> {
                when (index) {
                    0 -> com.bytedance.ies.x2c.entry.LayoutEntryNs() as T
                    1 -> com.bytedance.ies.x2c.entry.LayoutEntrySk() as T
                    2 -> com.bytedance.ies.x2c.entry.LayoutEntrySm() as T
                    3 -> com.bytedance.ies.x2c.entry.LayoutEntryE1() as T
                    4 -> com.bytedance.ies.x2c.entry.LayoutEntryFp() as T
                    5 -> com.bytedance.ies.x2c.entry.LayoutEntryTz() as T
                    6 -> com.bytedance.ies.x2c.entry.LayoutEntryEx() as T
                    // Index 7 is the last entry, matching the cost of 8.
                    7 -> com.bytedance.ies.x2c.entry.LayoutEntryKr() as T
                    else -> null
                }
            }

            // Index 1 is nested inside OfflineResourceManager.
            com.ss.android.application.OfflineResourceManager::class.java -> {
                when (index) {
                    0 -> com.ss.android.OfflineWebResourceProvider() as T
                    1 -> com.ss.android.application.OfflineResourceManager.EmptyOfflineResourceManager() as T
                    else -> null
                }
            }

            // Two entries: UrlRewriteHandler, then UrlPassthroughResolver.
            com.ss.android.framework.hybird.UrlTransformer::class.java -> {
                when (index) {
                    0 -> com.ss.android.UrlRewriteHandler() as T
                    1 -> com.ss.android.buzz.hybrid.UrlPassthroughResolver() as T
                    else -> null
                }
            }

            // Two entries: LaunchTimingTracker, then LaunchReadyNotifier. Both are real listeners,
            // so a walk returns both.
            com.bytedance.i18n.business.service.feed.launch.FeedItemVisibilityListener::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.service.feed.launch.LaunchTimingTracker() as T
                    1 -> com.bytedance.i18n.business.service.feed.launch.LaunchReadyNotifier() as T
                    else -> null
                }
            }

            // Two entries: VideoEventReporterProviderImpl, then VideoEventReporterDefaultProvider.
            com.bytedance.i18n.business.video.facade.service.event.VideoEventReporterProvider::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.video.facade.service.event.VideoEventReporterProviderImpl() as T
                    1 -> com.bytedance.i18n.business.video.facade.service.event.defaults.VideoEventReporterDefaultProvider() as T
                    else -> null
                }
            }

            com.ss.android.buzz.photoviewer.data.AlbumDataFetcher::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.feed.streamprovider.engine.FeedStreamEngine() as T
                    else -> null
                }
            }

            com.ss.android.buzz.profile.BuzzProfileDataSource::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.profile.BuzzProfileRepository() as T
                    else -> null
                }
            }

            // Two entries: BuzzProfileOptionProvider, then EmptyProfileOptionProvider.
            com.ss.android.buzz.profile.ProfileOptionProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.profile.BuzzProfileOptionProvider() as T
                    1 -> com.ss.android.buzz.profile.EmptyProfileOptionProvider() as T
                    else -> null
                }
            }

            com.ss.android.buzz.userrecommend.UserRecommendAdapterFactory::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.profile.userrecommend.ProfileUserRecommendFactory() as T
                    else -> null
                }
            }

            // Two entries: UserRecommendManager, then RecommendUserDataSourceImpl.
            com.ss.android.buzz.userrecommend.RecommendUserDataSource::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.profile.userrecommend.manager.UserRecommendManager() as T
                    1 -> com.ss.android.buzz.userrecommend.RecommendUserDataSourceImpl() as T
                    else -> null
                }
            }

            // Two entries: RecommendFollowFetcher, then RecommendFollowStub.
            com.bytedance.i18n.business.home.service.RecommendFollowParser::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.userrecommend.RecommendFollowFetcher() as T
                    1 -> com.bytedance.i18n.business.home.service.RecommendFollowStub() as T
                    else -> null
                }
            }

            // Three EventBus subscriber indexes at slots 0 to 2, matching the cost of 3. A full
            // walk returns all three.
            org.greenrobot.eventbus.meta.SubscriberInfoIndex::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.home.impl.HomeSubscriberIndex() as T
                    1 -> com.bytedance.i18n.business.helo.entrance.impl.HeloSubscriberIndex() as T
                    2 -> com.bytedance.i18n.business.baseview.EventBusIndex() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.legacy.service.task.TaskController::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.cache.size.CacheSizeCalculator() as T
                    else -> null
                }
            }

            // Index 1 is the PlayerFactory class in the data package, which is a different class
            // from the control package interface used as the key.
            com.ss.ttvideoframework.control.PlayerFactory::class.java -> {
                when (index) {
                    0 -> com.ss.video.factory.VideoPlayerFactory() as T
                    1 -> com.ss.ttvideoframework.data.PlayerFactory() as T
                    else -> null
                }
            }

            // Four share factories, indexes 0 to 3, matching the cost of 4.
            com.ss.i18n.share.handler.ShareFactory::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.share.refactor.article.whatsapp.WhatsAppShareProvider() as T
                    1 -> com.ss.i18n.android.whatsapp.factory.WhatsAppShareFactory() as T
                    2 -> com.ss.i18n.android.facebook.factory.FaceBookShareHandler() as T
                    3 -> com.ss.i18n.android.share.system.factory.SystemShareFactory() as T
                    else -> null
                }
            }

            // Two entries: CommonTextPacker, then PureTextPacker.
            com.ss.android.application.article.share.refactor.textpacker.TextPacker::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.share.refactor.textpacker.CommonTextPacker() as T
                    1 -> com.ss.android.application.article.share.refactor.textpacker.PureTextPacker() as T
                    else -> null
                }
            }

            // Two entries: ShareStrategyFactory2, then NullShareStrategyFactory.
            com.ss.android.application.article.share.refactor.strategy.ShareStrategyFactory::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.share.refactor.strategy.ShareStrategyFactory2() as T
                    1 -> com.ss.android.application.article.share.refactor.strategy.NullShareStrategyFactory() as T
                    else -> null
                }
            }

            com.ss.android.buzz.watermark.refactor.WatermarkGenerator::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.social.watermark.watermarker.SingleImageNoWaterMarker() as T
                    else -> null
                }
            }

            com.ss.android.application.share.service.WatermarkProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.share.service.NoOpWatermarkProvider() as T
                    else -> null
                }
            }

            com.ss.android.application.article.share.core.ShareLauncher::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.social.share2.ShareHandler() as T
                    else -> null
                }
            }

            // Two entries: VideoShareUriResolver, then NullShareUriFetcher.
            com.ss.android.application.share.service.ShareUriProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.social.impl2.VideoShareUriResolver() as T
                    1 -> com.ss.android.application.share.service.NullShareUriFetcher() as T
                    else -> null
                }
            }

            // Two entries: VideoTextFetcher, then NoOpAsyncProvider.
            com.ss.android.application.share.service.ShareDeferredProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.social.impl2.VideoTextFetcher() as T
                    1 -> com.ss.android.application.share.service.NoOpAsyncProvider() as T
                    else -> null
                }
            }

            // Two entries: ShareDownloadAdapter, then EmptyDownloadAdapter.
            com.ss.android.framework.retrofit.links.LinkHandler::class.java -> {
                when (index) {
                    0 -> com.ss.android.framework.retrofit.links.ShareDownloadAdapter() as T
                    1 -> com.ss.android.framework.retrofit.links.EmptyDownloadAdapter() as T
                    else -> null
                }
            }

            // Two entries: DefaultTemplateRenderer, then EmptyTemplateRenderer.
            com.ss.android.application.article.share.adapter.TextFormatter::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.share.adapter.DefaultTemplateRenderer() as T
                    1 -> com.ss.android.application.article.share.adapter.EmptyTemplateRenderer() as T
                    else -> null
                }
            }

            // Two entries: DefaultChooserFactory, then NoOpChooserFactory.
            com.ss.android.application.article.share.refactor.view.ChooserFactory::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.share.refactor.view.DefaultChooserFactory() as T
                    1 -> com.ss.android.application.article.share.refactor.view.NoOpChooserFactory() as T
                    else -> null
                }
            }

            // Two entries: ArticleShareManager, then NoOpShareListener.
            com.ss.android.detailaction.ActionHelper::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.share.ArticleShareManager() as T
                    1 -> com.ss.android.detailaction.NoOpShareListener() as T
                    else -> null
                }
            }

            // Two entries: ShareActionHandlerFactory, then NoOpShareHandlerFactory.
            com.ss.android.application.article.share.handler.ShareActionFactory::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.share.ShareActionHandlerFactory() as T
                    1 -> com.ss.android.application.article.share.handler.NoOpShareHandlerFactory() as T
                    else -> null
                }
            }

            // Two entries: ShortUrlAckManager, then NoOpWebCallback.
            com.ss.android.application.share.service.ShareStateListener::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.share.refactor.strategy.ack.ShortUrlAckManager() as T
                    1 -> com.ss.android.application.share.service.NoOpWebCallback() as T
                    else -> null
                }
            }

            // Two entries: ShortUrlProvider, then EmptyShareUrlDaoProvider.
            com.ss.android.application.article.share.refactor.strategy.ack.ShareUrlDaoProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.ug.callback2.ShortUrlProvider() as T
                    1 -> com.ss.android.application.article.share.refactor.strategy.ack.EmptyShareUrlDaoProvider() as T
                    else -> null
                }
            }

            com.ss.android.application.article.share.refactor.strategy.ack.AckRecordStore::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.ug.homebanner.UrlInfoDelegate() as T
                    else -> null
                }
            }

            com.ss.android.buzz.ug.homebanner.HomeBannerGuideDao::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.ug.homebanner.BannerDaoDelegate() as T
                    else -> null
                }
            }

            com.ss.android.application.article.share.link.ILinkGeneratorForThirdPartyShare::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.share.link.ThirdPartyLinkGenerator() as T
                    else -> null
                }
            }

            com.ss.android.application.article.share.ShareOptionsProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.share.AppLinkShareOptions() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.storagemaster.interfaces.StorageModule::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.share.refactor.storage.ShareCacheCleaner() as T
                    else -> null
                }
            }

            // Two entries: ShareDialogLauncher, then NoOpShareMenuProvider.
            com.ss.android.application.share.service.ShareDialogProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.share.ShareDialogLauncher() as T
                    1 -> com.ss.android.application.share.service.NoOpShareMenuProvider() as T
                    else -> null
                }
            }

            // Two entries: ShareProvider, then EmptyShareActionProvider.
            com.ss.android.application.article.share.base.ShareActionsRepository::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.share.base.ShareProvider() as T
                    1 -> com.ss.android.application.article.share.base.EmptyShareActionProvider() as T
                    else -> null
                }
            }

            // Two entries: ShareLinkBuilder, then NoOpShareBuilder.
            com.ss.android.application.share.service.ShareInfoBuilder::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.share.refactor.ShareLinkBuilder() as T
                    1 -> com.ss.android.application.share.service.NoOpShareBuilder() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.legacy.service.settings.ShareFeatureSettings::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.framework.legacy.service.settings.ShareFeatureSettings.Default() as T
                    else -> null
                }
            }

            com.bytedance.i18n.android.audio.service.state.AudioStateProvider::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.android.audio.service.container.AudioServiceImpl() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.init.service.Clearable::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.init.AppLinkUrlTask() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.framework.init.service.PositionProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.BuzzPositionProvider() as T
                    else -> null
                }
            }

            // Two entries: SearchViewModelProvider, then EmptySearchProvider.
            com.ss.android.buzz.search.SearchViewModelFactory::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.SearchViewModelProvider() as T
                    1 -> com.ss.android.buzz.search.EmptySearchProvider() as T
                    else -> null
                }
            }

            com.ss.android.buzz.inflate.InflateIdProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.publish.PublishIconProvider() as T
                    else -> null
                }
            }

            com.ss.android.application.ugc.UgcEntranceTypeProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.ugc.DefaultUgcEntranceTypeProvider() as T
                    else -> null
                }
            }

            com.ss.android.article.ugc.videoedit.VideoFeature::class.java -> {
                when (index) {
                    // This ServiceRegistry comes from the ugc package and is constructed as an
                    // ordinary class. It is not the registry object in this file.
                    0 -> com.ss.android.article.ugc.ServiceRegistry() as T
                    1 -> com.ss.android.article.ugc.videoedit.VideoUgcTypes() as T
                    else -> null
                }
            }

            com.ss.android.article.ugc.impl.UgcFeature::class.java -> {
                when (index) {
                    0 -> com.ss.android.article.ugc.impl.UgcConfigImpl() as T
                    else -> null
                }
            }

            com.ss.android.article.ugc.upload.service.UploadFeature::class.java -> {
                when (index) {
                    0 -> com.ss.android.article.ugc.upload.service.UploadUgcTypes() as T
                    else -> null
                }
            }

            com.ss.android.utils.networkenhance.executor.AppExecutors::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.ugc.AppExecutors() as T
                    else -> null
                }
            }

            // Two entries: TopicDetailViewModelProvider, then NullTopicDetailProvider.
            com.ss.android.buzz.topicdetail.TopicDetailHolderFactory::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.topicdetail.TopicDetailViewModelProvider() as T
                    1 -> com.ss.android.buzz.topicdetail.NullTopicDetailProvider() as T
                    else -> null
                }
            }

            // Two entries: RewardLoginPrefetcher, then DiwaliTimerImpl.
            com.ss.android.buzz.ug.diwali.Preloadable::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.ug.rewardlogin.prefetch.RewardLoginPrefetcher() as T
                    1 -> com.ss.android.buzz.ug.diwali.DiwaliTimerImpl() as T
                    else -> null
                }
            }

            // Two entries: StatusDataSourceImpl, then EmptyStatusDataSource.
            com.ss.android.buzz.ug.status.service.StatusDataSource::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.ug.status.service.StatusDataSourceImpl() as T
                    1 -> com.ss.android.buzz.ug.status.service.EmptyStatusDataSource() as T
                    else -> null
                }
            }

            // Two entries: StatusEventReporter, then NoOpStatusEventListener.
            com.ss.android.buzz.ug.status.event.StatusReporter::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.ug.status.event.StatusEventReporter() as T
                    1 -> com.ss.android.buzz.ug.status.event.noop.NoOpStatusEventListener() as T
                    else -> null
                }
            }

            // Two entries, StatusActionImpl then StatusActionServiceImpl, both real.
            com.ss.android.buzz.ug.status.service.StatusActionHandler::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.ug.status.view.action.StatusActionImpl() as T
                    1 -> com.ss.android.buzz.ug.status.service.StatusActionServiceImpl() as T
                    else -> null
                }
            }

            // Two entries: VideoFacadeServiceImpl, then StubVideoFacadeService.
            com.bytedance.i18n.business.video.facade.service.provider.VideoServiceProvider::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.video.facade.service.provider.VideoFacadeServiceImpl() as T
                    1 -> com.bytedance.i18n.business.video.facade.service.provider.stub.StubVideoFacadeService() as T
                    else -> null
                }
            }

            com.ss.android.publishservice.PublishService::class.java -> {
                when (index) {
                    0 -> com.ss.android.dynamic.publisher.PublishServiceImpl() as T
                    else -> null
                }
            }

            // Two entries: ImpressionServiceProviderImpl, then ImpressionServiceImpl.
            com.bytedance.i18n.android.impression.service.ImpressionServiceProvider::class.java -> {
                when (index) {
                    0 -> com.bytedance.article.common.impression.ImpressionServiceProviderImpl() as T
                    1 -> com.bytedance.i18n.android.impression.service.impl.ImpressionServiceImpl() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.video.facade.service.core.VideoCoreProvider::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.video.facade.service.core.impl.VideoCoreApiProvider() as T
                    else -> null
                }
            }

            com.ss.android.buzz.comment.listener.CommentClickListener::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.comment.CommentEventReporter() as T
                    else -> null
                }
            }

            // Two entries: CommentFactoryImpl, then NullCommentFactory.
            com.ss.android.buzz.comment.CommentFragmentFactory::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.comment.CommentFactoryImpl() as T
                    1 -> com.ss.android.buzz.comment.NullCommentFactory() as T
                    else -> null
                }
            }

            com.ss.android.buzz.switchaccount.db.AccountDao::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.switchaccount.db.AccountDaoDelegate() as T
                    else -> null
                }
            }

            com.ss.android.buzz.switchaccount.SwitchAccountDialogHost::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.switchaccount.SwitchAccountEntrance() as T
                    else -> null
                }
            }

            com.ss.android.buzz.topicdialog.TopicDialogHost::class.java -> {
                when (index) {
                    0 -> com.ss.android.dynamic.supertopic.topicvote.TopicVoteDialogLauncher() as T
                    else -> null
                }
            }

            com.ss.android.buzz.topicdialog.TopicShareHost::class.java -> {
                when (index) {
                    0 -> com.ss.android.dynamic.supertopic.topicvote.VoteHistoryLauncher() as T
                    else -> null
                }
            }

            com.ss.android.buzz.topicdialog.TopicFragmentFactory::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.topicdialog.DefaultTopicDialogProvider() as T
                    else -> null
                }
            }

            com.ss.android.application.article.share.refactor.interceptor.ShareHandler::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.topicdetail.share.TopicShareStrategy() as T
                    else -> null
                }
            }

            // The only entry is at index 0, matching the cost of 1.
            com.ss.android.application.share.service.ShareHandlerFactory::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.share.service.ShareHandlerProvider() as T
                    else -> null
                }
            }

            // Two entries: DeepLinkBuilder, then NoOpLiveTextProvider.
            com.ss.android.application.share.service.ShareTextProvider::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.share.core.DeepLinkBuilder() as T
                    1 -> com.ss.android.application.share.service.NoOpLiveTextProvider() as T
                    else -> null
                }
            }

            // Two entries: DefaultCardStateService, then EmptyCardStateService.
            com.bytedance.i18n.business.service.card.CardService::class.java -> {
                when (index) {
                    0 -> com.bytedance.i18n.business.service.card.DefaultCardStateService() as T
                    1 -> com.bytedance.i18n.business.service.card.empty.EmptyCardStateService() as T
                    else -> null
                }
            }

            com.bytedance.i18n.business.guide.service.ImmersiveGuideListener::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.immersive.ImmersiveGuideManager() as T
                    else -> null
                }
            }
            com.bytedance.i18n.business.framework.legacy.service.video.IVideoSettingsService::class.java -> {
                when (index) {
                    0 -> com.ss.android.application.article.video.sp.VideoSettingsServiceImpl() as T
                    else -> null
                }
            }
            // The last interface branch. An unmatched class reaches the outer else, and getService
            // then returns null without caching anything.
            com.ss.android.application.article.share.refactor.article.dialog.FragmentFactory::class.java -> {
                when (index) {
                    0 -> com.ss.android.buzz.videoquality.VideoQualityDialogFactory() as T
                    else -> null
                }
            }
            else -> null
        } as T
    }

    /**
     * An implementation that can mark itself as skipped: iteration steps over it without
     * returning it, so the next registered implementation is tried.
     */
    interface Placeholder {
        /**
         * Read on every hasNext pass, not only once. An implementation that changes this value
         * changes whether later walks return it, while its object stays cached at the same slot.
         */
        val isSkipped: Boolean
    }

    /**
     * getOrNull returns null for an index past the list, and a reserved null entry also reads as
     * null. getService treats both cases as not yet resolved. A missing map entry for clazz gives
     * null as well.
     */
    private fun <T> findInCache(clazz: Class<T>, index: Int, cacheMap: Map<Class<*>, List<*>>): T? =
        cacheMap[clazz]?.getOrNull(index) as T?

}
