package com.ss.i18n.share.service

import android.app.Activity
import com.ss.i18n.share.model.IPollenModel
import com.ss.i18n.share.model.ShareModel

/**
 * Every callback has an empty default body, so implementers override only the stages they need.
 * eventMap holds tracking parameters. Only onShareLaunch is always given a non-null pollenModel
 * and the proxy activity; other stages must accept null content. Cancel and failure callbacks also
 * receive the Throwable that caused them.
 */
interface ShareEventListener {

    /**
     * 调用分享SDK
     */
    fun onPrepareShare(
        eventMap: Map<String, Any>,
        shareContext: ShareContext
    ) {
    }

    /**
     * 开始分享
     * @param pollenModel     分享内容
     */
    fun onShareStart(eventMap: Map<String, Any>, shareContext: ShareContext, pollenModel: IPollenModel?) {
    }

    /**
     * 分享弹板打开.
     * @param eventMap        埋点参数集
     * @param shareProxyActivity    分享中转Activity
     * @param pollenModel     分享内容
     * @param shareContext    分享上下文
     */
    fun onShareLaunch(
        eventMap: Map<String, Any>,
        shareContext: ShareContext,
        pollenModel: IPollenModel,
        shareProxyActivity: Activity
    ) {
    }

    /**
     * 分享成功回调
     * @param eventMap        埋点参数集
     * @param pollenModel      分享内容
     * @param shareContext     分享上下文
     */
    fun onShareSuccess(
        eventMap: Map<String, Any>,
        shareContext: ShareContext,
        shareModel: ShareModel?,
        pollenModel: IPollenModel?
    ) {
    }

    /**
     * 取消分享
     * @param eventMap        埋点参数集
     * @param pollenModel      分享内容
     * @param shareContext     分享上下文
     */
    fun onShareCancelled(
        eventMap: Map<String, Any>,
        cancelReason: Throwable,
        shareContext: ShareContext,
        pollenModel: IPollenModel? = null
    ) {
    }

    /**
     * 分享结束
     * @param eventMap        埋点参数集
     * @param pollenModel      分享内容
     * @param shareContext     分享上下文
     */
    fun onShareFinished(
        eventMap: Map<String, Any>,
        shareContext: ShareContext,
        pollenModel: IPollenModel?
    ) {
    }

    /**
     * 分享失败
     * @param eventMap        埋点参数集
     * @param exception  错误异常
     * @param shareContext  分享上下文
     */
    fun onShareFailed(
        eventMap: Map<String, Any>,
        exception: Throwable,
        shareContext: ShareContext,
        pollenModel: IPollenModel? = null
    ) {
    }
}
