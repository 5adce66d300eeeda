/*
 * Implements NetClientHelper by forwarding each of its six calls straight to a static
 * BaseApiClient method and adding no logic of its own. Note that getCookie returns
 * buildUrlWithParams(domain), setCookie calls setEncodedKey, and appendCookies appends the common
 * params.
 */
package com.ss.android.framework.retrofit

import android.webkit.CookieManager
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClient
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClientHelper

class NetClientAdapter : NetClientHelper {
    override fun getCookieManager(): CookieManager? = BaseApiClient.getCookieManager()

    override fun getHeaders(): Map<String, String> = BaseApiClient.getCommonParams()

    override fun setCookie(cookie: String?) {
        BaseApiClient.setEncodedKey(cookie)
    }

    override fun getCookie(domain: String?): String {
        return BaseApiClient.buildUrlWithParams(domain)
    }

    override fun appendCookies(builder: StringBuilder?): StringBuilder {
        return BaseApiClient.appendCommonParams(builder)
    }

    override fun setListener(listener: NetClient?) {
        BaseApiClient.setNetClient(listener)
    }
}
