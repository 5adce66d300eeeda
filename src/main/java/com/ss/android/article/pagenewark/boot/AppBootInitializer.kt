/*
 * Implements the application hooks that drive startup work, sending each hook to one of four
 * singletons: InitTaskDispatcher, InitServiceRegistry, InitServiceDispatcher and
 * CommonTaskDispatcher. Each hook checks ProcessInfo to decide whether it acts in the current
 * process. Some hooks return early, and others pass a process condition along with a task. Tasks
 * and services are chained onto a singleton and then started by one final call (init, dispatch or
 * onApplicationInit) that receives the Application. initMonitor and onBootFinished add no tasks;
 * they only send a named stage or signal to the InitTaskDispatcher and InitServiceRegistry
 * singletons that other hooks fill.
 */
package com.ss.android.article.pagenewark.boot

import android.app.Application
import com.bytedance.i18n.business.framework.init.service.ApplicationHooks
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.ss.android.article.pagenewark.boot.tasks.AppsFlyerInitializer
import com.ss.android.article.pagenewark.boot.tasks.ClientAbInitializer
import com.ss.android.article.pagenewark.boot.common.CommonTaskDispatcher
import com.ss.android.article.pagenewark.boot.tasks.LogLevelInitializer
import com.ss.android.article.pagenewark.boot.tasks.MainHandlerFixInitializer
import com.ss.android.article.pagenewark.boot.tasks.NetworkClientInitializer
import com.ss.android.article.pagenewark.boot.tasks.PageTrackingInitializer
import com.ss.android.article.pagenewark.boot.startup.AppSetupInitTask
import com.ss.android.article.pagenewark.boot.startup.InitTaskDispatcher
import com.ss.android.article.pagenewark.boot.startup.MonitorInitTask
import com.ss.android.article.pagenewark.boot.startup.ServiceRegistryInitTask
import com.ss.android.article.pagenewark.boot.startup.ServiceStartInitTask
import com.ss.android.article.pagenewark.boot.dispatch.InitServiceDispatcher
import com.ss.android.article.pagenewark.boot.install_reffer.InstallReferrerInitTask
import com.ss.android.article.pagenewark.boot.main.AppWarmupInitializer
import com.ss.android.article.pagenewark.boot.main.ApmInitializer
import com.ss.android.article.pagenewark.boot.main.DelayedStartupInitializer
import com.ss.android.article.pagenewark.boot.main.ExecutorInitializer
import com.ss.android.article.pagenewark.boot.main.FeedWarmupInitializer
import com.ss.android.article.pagenewark.boot.main.InitServiceRegistry
import com.ss.android.article.pagenewark.boot.main.InstrumentationInitializer
import com.ss.android.article.pagenewark.boot.main.MainStartupInitializer
import com.ss.android.article.pagenewark.boot.main.PackageSignatureChecker
import com.ss.android.article.pagenewark.boot.main.ParallelInitializer
import com.ss.android.article.pagenewark.boot.main.ServiceStarter
import com.ss.android.article.pagenewark.boot.routerinit.RouterInitTask
import com.ss.android.utils.ProcessInfo

class AppBootInitializer : ApplicationHooks {

    override fun initMonitor() {
        // Sends the monitorApplicationInit stage to the same InitTaskDispatcher singleton that
        // initAllProcesses fills with tasks.
        InitTaskDispatcher.getInstance().onStage("monitorApplicationInit")
    }

    override fun onBootFinished() {
        // Sends the bootFinished signal to the InitServiceRegistry singleton, which is the same
        // one initMainProcess and initProcessSpecific register services on.
        InitServiceRegistry.getInstance().onSignal("bootFinished")
    }

    override fun initNonMainProcess(application: Application) {
        // 非主进程，进入的是这里。
        // 此处初始化其他进程所需要的Init Service。
        if (ProcessInfo.instance.isMainProcess) {
            // The main process leaves here, so InitServiceDispatcher is initialised only in other
            // processes.
            return
        }

        InitServiceDispatcher.getInstance().init(application)
    }

    override fun initProcessSpecific(application: Application) {
        // Only the mini-app process continues past this check; every other process returns without
        // touching the registry in this hook.
        if (!ProcessInfo.instance.isMiniAppProcess) {
            return
        }
        InitServiceRegistry.getInstance()
            .addService(RouterInitTask())
            .init(application)
    }

    /**
     * ClientAbInitializer is created only in debug builds; in release builds null is passed to
     * addTask in its place.
     */
    override fun initCommonTasks(application: Application) {
        // 各个进程（包含主进程）都需要初始化的SDK。
        CommonTaskDispatcher.getInstance()
            .addTask(LogLevelInitializer())
            .addTask(MainHandlerFixInitializer())
            .addTask(PageTrackingInitializer())
            .addTask(AppsFlyerInitializer())
            .addTask(NetworkClientInitializer())
            .addTask(if (AppConfig.isDebugBuild) ClientAbInitializer() else null)
            .dispatch(application)
    }

    /**
     * The second argument of addTask carries the process condition. APM and monitor are
     * tied to the main process, and feed warmup to the main or mini-app process. Tasks added with
     * plain addTask have no such condition, so they are added in every process.
     */
    override fun initAllProcesses(application: Application) {
        // Each process condition is read from ProcessInfo once, while the chain is built, before
        // onApplicationInit passes the application to the dispatcher.
        InitTaskDispatcher.getInstance()
            .addTask(
                ApmInitializer(),
                ProcessInfo.instance.isMainProcess
            )
            .addTask(AppSetupInitTask())
            .addTask(
                FeedWarmupInitializer(),
                ProcessInfo.instance.isMainProcess || ProcessInfo.instance.isMiniAppProcess
            )
            .addTask(ServiceRegistryInitTask())
            .addTask(MonitorInitTask(), ProcessInfo.instance.isMainProcess)
            .addTask(ServiceStartInitTask())
            .onApplicationInit(application)
    }

    override fun initMainProcess(application: Application) {
        // Returns at once outside the main process, so no other process registers any of these
        // services.
        if (!ProcessInfo.instance.isMainProcess) {
            return
        }

        // Services are chained on the shared registry and started by init. AppWarmupInitializer is
        // created only for debug builds, and null is passed otherwise.
        InitServiceRegistry.getInstance()
            .addService(InstrumentationInitializer())
            .addService(ExecutorInitializer())
            .addService(MainStartupInitializer())
            .addService(InstallReferrerInitTask())
            .addService(ParallelInitializer())
            .addService(DelayedStartupInitializer())
            .addService(PackageSignatureChecker())
            .addService(ServiceStarter())
            .addService(if (AppConfig.isDebugBuild) AppWarmupInitializer() else null)
            .init(application)
    }

}
