/*
 * Keeps login, binding and share-selection state on a fixed set of shared SharePlatform objects
 * and saves it to SharedPreferences. clearState must run first, because it builds the platform
 * arrays and every other method skips its loops while they are null. readFrom restores the flags
 * from comma-joined key lists and a JSON map of per-platform times, and writeTo saves them under
 * the same four keys. shouldShow and onLogin copy account data onto the platforms. saveTo can open
 * a re-authorization dialog whose two listeners read and clear the shared expiredItem.
 */
package com.ss.android.application.app.spipe

import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.text.TextUtils
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.legacy.service.config.LoginPlatformConfig
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.application.social.account.AccountContext
import com.ss.android.application.social.account.business.model.AccountParams
import com.ss.android.buzz.login.UserProfile
import com.ss.android.coremodel.SharePlatform
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.page.PageAliveUtil
import com.ss.android.utils.kit.string.StringUtils
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

object PlatformManager : SpipeStore {

    /**
     * Set by saveTo to the platform being prompted, then read and cleared by whichever dialog
     * button is pressed.
     */
    private var expiredItem: SharePlatform? = null
    private var platforms: Array<SharePlatform>? = null
    override fun getUser(): SharePlatform? {
        return currentPlatform
    }

    override fun getUsers() = platforms

    /**
     * Returns false when clearState has not yet built the array.
     */
    override fun contains(platform: String) = platforms?.any { platform == it.platformKey } ?: false

    /**
     * flagBase is 128 and flagMask is 15; getCountFor packs a platform index into the low four
     * bits and marks the result with bit 7.
     */
    private const val flagBase = 1 shl 7
    private const val flagMask = (1 shl 4) - 1

    override fun saveTo(expiredPlatform: String, context: Context?) {
        if (StringUtils.isEmpty(expiredPlatform) || context == null) {
            return
        }

        // any is inline, so each return inside the lambda leaves saveTo itself, and at most one
        // dialog is shown per call.
        platforms?.any { platform ->
            val platKey = platform.platformKey
            var shouldShow = false
            // dropLastWhile removes trailing empty pieces, so "keyA,keyB," matches the same keys
            // as "keyA,keyB".
            for (key in expiredPlatform.split(",".toRegex()).dropLastWhile(String::isEmpty)) {
                if (platKey == key) {
                    // check expiredTime of this platform
                    if (platform.userId == -1L || System.currentTimeMillis() - platform.userId > 1296000000L) {
                        expiredItem = platform
                        shouldShow = true
                    }
                    if (shouldShow) {
                        break
                    }
                }
            }
            if (shouldShow) {
                // If the application is null, the elvis gives false and the search moves on to the
                // next platform.
                FrameworkGlobals.application?.let { app ->
                    if (!PageAliveUtil.isAlive(context)) {
                        return
                    }
                    val platForm = app.getString(platform.titleResId)
                    androidx.appcompat.app.AlertDialog.Builder(context).apply {
                        setPositiveButton(R.string.a3t, ReauthClickListener(expiredPlatform, context))
                        setNegativeButton(R.string.wf, SnoozeClickListener(expiredPlatform, context))
                        setMessage(String.format(context.getString(R.string.a3s), platForm))
                    }.show()
                    return
                } ?: false
            } else
                false
        }
    }

    class ReauthClickListener(private val expiredPlatform: String, private val context: Context) : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, which: Int) {
            if(!PageAliveUtil.isAlive(context)) {
                return
            }
            di.dismiss()
            // The login runs only if saveTo set a platform, and expiredItem is cleared afterwards
            // either way.
            if (expiredItem != null){
                val accountContext = ServiceRegistry.getFirst(AccountContext::class.java)
                accountContext.doLogin(context, expiredItem?.platformKey ?: "", null)
            }
            expiredItem = null
        }

    }

    class SnoozeClickListener(private val expiredPlatform: String, private val context: Context) : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, which: Int) {
            if (!PageAliveUtil.isAlive(context)) {
                return
            }
            di.dismiss()
            // Stamping the current time here means saveTo will not prompt for this platform again
            // for 15 days, and it lasts across restarts once writeTo stores it.
            expiredItem?.userId = System.currentTimeMillis()
            expiredItem = null
        }
    }

    /**
     * isLoggedInBefore goes in as a flag and comes back raised when a non-auto login finds
     * platforms that were bound, enabled or newly logged in.
     */
    override fun shouldShow(isLoggedInBefore: Boolean, info: AccountParams, draftValid: Boolean): Boolean {
        var isLoggedInBefore = isLoggedInBefore
        currentPlatform = info.country

        if (!info.isAuto) {
            loginPlatforms?.let {
                for (platformModel in it) {
                    platformModel.loggedIn = false
                    // When draftValid is false, bound and enabled are cleared on every login
                    // platform, and the result is raised if either was set.
                    if (!draftValid) {
                        if (platformModel.bound || platformModel.enabled) {
                            isLoggedInBefore = true
                        }
                        platformModel.bound = false
                        platformModel.enabled = false
                    }
                    // countryMap is keyed by platformKey, and only platforms with an entry are
                    // marked logged in.
                    val loginInfo = info.countryMap[platformModel.platformKey]
                    if (loginInfo != null) {
                        platformModel.loggedIn = true
                        platformModel.expireTime = loginInfo.expireTime
                        platformModel.refreshTime = loginInfo.refreshTime
                        platformModel.nickname = loginInfo.nickname
                        platformModel.accessToken = loginInfo.accessToken
                        platformModel.avatarUrl = loginInfo.avatarUrl
                        if (!draftValid) {
                            // bound and enabled were just cleared above, so this holds whenever
                            // draftValid is false.
                            if (!platformModel.bound || !platformModel.enabled) {
                                isLoggedInBefore = true
                            }
                        }
                        // -1 makes writeTo skip this platform's time and lets saveTo treat it as
                        // due straight away.
                        platformModel.userId = -1
                    }
                }
            }

            // The phone platform counts as logged in exactly when a refresh token is present.
            SharePlatform.phone.loggedIn = !TextUtils.isEmpty(info.refreshToken)
            SharePlatform.phone.openId = info.refreshToken
        }
        return isLoggedInBefore
    }

    override fun clearAll() {
        currentPlatform = null
        platforms?.let {
            for (item in it) {
                item.loggedIn = false
                // Each platform's authorization is cleared through the first registered
                // AccountContext.
                val accountContext = ServiceRegistry.getFirst(AccountContext::class.java)
                accountContext.clearAuthorization(item.platformKey)
            }
        }
    }

    override fun clearState() {
        if (ServiceRegistry.getFirst(LoginPlatformConfig::class.java).isKakaoEnabled()) {
            // The config flag only decides whether kakaotalk or tiktok is the sixth platform.
            // Elements are shared SharePlatform objects, so flags set through loginPlatforms show
            // through platforms too.
            loginPlatforms = arrayOf(SharePlatform.facebook, SharePlatform.twitter, SharePlatform.google, SharePlatform.phone, SharePlatform.email, SharePlatform.kakaotalk)
            defaultPlatforms = arrayOf(SharePlatform.facebook, SharePlatform.twitter, SharePlatform.google, SharePlatform.phone, SharePlatform.email, SharePlatform.kakaotalk)
        } else {
            loginPlatforms = arrayOf(SharePlatform.facebook, SharePlatform.twitter, SharePlatform.google, SharePlatform.phone, SharePlatform.email, SharePlatform.tiktok)
            defaultPlatforms = arrayOf(SharePlatform.facebook, SharePlatform.twitter, SharePlatform.google, SharePlatform.phone, SharePlatform.email, SharePlatform.tiktok)
        }
        // platforms and defaultPlatforms refer to the same array instance.
        platforms = defaultPlatforms
        shareablePlatforms = arrayOf(SharePlatform.facebook, SharePlatform.twitter)
    }

    /**
     * Only sets enabled and never clears it, so keys missing from the saved list leave earlier
     * flags as they were.
     */
    private fun applyPublishSelection(selected: HashMap<String, String?>) {
        platforms?.let {
            for (item in it) {
                if (selected.containsKey(item.platformKey)) {
                    item.enabled = true
                }
            }
        }
    }

    /**
     * Same set-only rule as applyPublishSelection, applied to the verified flag.
     */
    private fun applyShowedPlatforms(showedPlatform: HashMap<String, String?>) {
        platforms?.let {
            for (item in it) {
                if (showedPlatform.containsKey(item.platformKey)) {
                    item.verified = true
                }
            }
        }
    }

    private var currentPlatform: SharePlatform? = null
    private var loginPlatforms: Array<SharePlatform>? = null
    private var defaultPlatforms: Array<SharePlatform>? = null
    private var shareablePlatforms: Array<SharePlatform>? = null

    /**
     * Returns true only for an open session and a non-empty key that matches a login platform
     * already marked logged in.
     */
    override fun remove(platform: String): Boolean {
        if (UserSessionManager.getInstance().isLoggedIn && !StringUtils.isEmpty(platform)) {
            loginPlatforms?.let {
                for (item in it) {
                    if (item.loggedIn && item.platformKey == platform) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Example: isShareOnly true and the key at index 2 gives (2 and 15) or 128 = 130, while index
     * 17 gives 129. A missing key or isShareOnly false gives 0.
     */
    override fun getCountFor(isShareOnly: Boolean, platname: String): Int {
        var selcnt = 0
        if (isShareOnly && !StringUtils.isEmpty(platname)) {
            var idx = -1
            platforms?.let {
                for (i in it.indices) {
                    if (it[i].platformKey == platname) {
                        idx = i
                        break
                    }
                }
            }
            if (idx >= 0)
                // Kotlin infix and/or have the same precedence and group left to right, so this is
                // (idx and flagMask) or flagBase.
                selcnt = idx and flagMask or flagBase
        }
        return selcnt
    }

    override fun writeTo(editor: SharedPreferences.Editor) {
        val builderBoundAccount = StringBuilder()
        // needComma puts a comma before every key except the first, so a list with keyA and keyB
        // becomes "keyA,keyB".
        var needComma = false
        platforms?.let {
            for (item in it) {
                // Only platforms still marked logged in are saved as bound. Calling this right
                // after readFrom, which clears loggedIn, writes an empty list.
                if (item.loggedIn && item.bound) {
                    if (needComma) {
                        builderBoundAccount.append(",")
                    }
                    needComma = true
                    builderBoundAccount.append(item.platformKey)
                }
            }
        }
        val bindPlatformString = builderBoundAccount.toString()

        val builderSelected = StringBuilder()
        needComma = false

        platforms?.let {
            for (item in it) {
                if (item.loggedIn && item.enabled) {
                    if (needComma) {
                        builderSelected.append(",")
                    }
                    needComma = true
                    builderSelected.append(item.platformKey)
                }
            }
        }
        val mPublishSelectedPlatformsString = builderSelected.toString()

        val showedPlatForms = StringBuilder()
        needComma = false

        platforms?.let {
            for (item in it) {
                if (item.verified) {
                    if (needComma) {
                        showedPlatForms.append(",")
                    }
                    needComma = true
                    showedPlatForms.append(item.platformKey)
                }
            }
        }
        val mverifiedPlatForms = showedPlatForms.toString()

        // Maps platformKey to its stored time. Times of 0 or -1 are left out, so after reading
        // back they stay at whatever the object already holds.
        val builder = JSONObject()
        platforms?.let {
            it.forEach { item ->
                if (item.userId > 0) {
                    try {
                        builder.put(item.platformKey, item.userId)

                    } catch (ex: JSONException) {
                        // ignore
                    }
                }
            }
        }
        editor.run {
            putString("platforms", bindPlatformString)
            putString("publish_selected_platforms", mPublishSelectedPlatformsString)
            putString("expire_platforms", builder.toString())
            putString("showed_platforms", mverifiedPlatForms)
        }
    }

    override fun readFrom(sp: SharedPreferences) {
        try {
            // One map is reused for the bound keys and then the publish keys, and the clear
            // between them keeps the two sets apart.
            val tmpbound = HashMap<String, String?>()
            val boundStr = sp.getString("platforms", null)
            val pubStr = sp.getString("publish_selected_platforms", null)
            val expiredStr = sp.getString("expire_platforms", null)
            // Malformed JSON throws into the catch below, which then skips both the bound and the
            // publish-selection restore.
            val mapForExpiredPlatformTime = if (StringUtils.isEmpty(expiredStr)) JSONObject() else JSONObject(expiredStr)
            if (!StringUtils.isEmpty(boundStr)) {
                val bs = boundStr!!.split(",".toRegex()).dropLastWhile(String::isEmpty).toTypedArray()
                if (bs.isNotEmpty()) {
                    for (bstr in bs) {
                        tmpbound[bstr] = bstr
                    }
                    // Stored times are applied only here, so they are not restored when the bound
                    // list is empty.
                    applyLoginState(tmpbound, mapForExpiredPlatformTime)
                }
            }
            tmpbound.clear()
            if (!StringUtils.isEmpty(pubStr)) {
                val bs = pubStr!!.split(",".toRegex()).dropLastWhile(String::isEmpty).toTypedArray()
                if (bs.isNotEmpty()) {
                    for (bstr in bs) {
                        tmpbound[bstr] = bstr
                    }
                    applyPublishSelection(tmpbound)
                }
            }
        } catch (e: Exception) {
        }

        // A separate try lets the shown-platform flags load even if the block above failed.
        try {
            val tmpVerifiedPlatform = HashMap<String, String?>()
            val verifiedStr = sp.getString("showed_platforms", null)
            if (!StringUtils.isEmpty(verifiedStr)) {

                val isVer = verifiedStr!!.split(",".toRegex()).dropLastWhile(String::isEmpty).toTypedArray()
                if (isVer.isNotEmpty()) {
                    for (bstr in isVer) {
                        tmpVerifiedPlatform[bstr] = null
                    }
                    applyShowedPlatforms(tmpVerifiedPlatform)
                }
            }
        } catch (e: Exception) {
        }

        // Login state is not kept across restarts: loggedIn must be set again by shouldShow or
        // onLogin.
        loginPlatforms?.let {
            for (item in it) {
                item.loggedIn = false
            }
        }
    }

    override fun onLogin(resp: UserProfile) {
        resp.let {
            // A non-empty mobile number alone marks the phone platform as logged in.
            if (!TextUtils.isEmpty(it.mobile)) {
                SharePlatform.phone.loggedIn = true
                SharePlatform.phone.openId = it.mobile
            }
            // Every connection is compared with every login platform; a connection whose platform
            // is "mobile" sets the phone fields from its screenName.
            it.connects?.forEach { connect ->
                    loginPlatforms?.forEach { loginplatform ->
                        if (TextUtils.equals(connect.platform, loginplatform.platformKey)) {
                            loginplatform.loggedIn = true
                            loginplatform.nickname = connect.screenName
                            loginplatform.accessToken = connect.profileImageUrl
                        } else if (TextUtils.equals(connect.platform, "mobile")) {
                            SharePlatform.phone.openId = connect.screenName
                            SharePlatform.phone.loggedIn = true
                        }
                    }
            }

        }

    }

    private fun applyLoginState(tmpbound: HashMap<String, String?>, mapForExpiredPlatformTime: JSONObject) {
        platforms?.let {
            for (item in it) {
                if (tmpbound.containsKey(item.platformKey)) {
                    item.bound = true
                }
                // isNull is true both for a missing key and for a JSON null, so those platforms
                // keep their current time. optLong falls back to -1 for values that cannot be read
                // as a number.
                if (!mapForExpiredPlatformTime.isNull(item.platformKey)) {
                    item.userId = mapForExpiredPlatformTime.optLong(item.platformKey, -1)
                }
            }
        }
    }
}
