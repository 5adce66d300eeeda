package com.ss.android.framework.retrofit

import android.webkit.CookieManager
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClientHelper
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClientListener

class NetClientAdapter : NetClientHelper {
    override val cookieManager: CookieManager?
        get() = BaseApiClient.getCookieManager()

    override val headers: Map<String, String>
        get() = BaseApiClient.getCommonParam()

    override fun setCookie(cookie: String?) {
        BaseApiClient.setEncodedKey(cookie)
    }

    override fun getCookie(str: String?): String {
        return BaseApiClient.appendCommonParam(str)
    }

    override fun appendCookies(sb: StringBuilder?): StringBuilder {
        return BaseApiClient.appendCommonParam(sb)
    }

    override fun setListener(interceptor: NetClientListener) {
        BaseApiClient.setNetClient(interceptor)
    }
}
