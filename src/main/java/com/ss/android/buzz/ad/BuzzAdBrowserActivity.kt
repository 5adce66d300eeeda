/*
 * Hosts a BuzzAdBrowserFragment in a slide-back activity, passing it the URL from the launching
 * intent's data and showing the intent's "title" extra in the title bar. The ad reporter resolves
 * ad info from the same intent, and getAdInfo exposes its content through ArticleAdProvider. The
 * overflow menu acts on the URL the fragment's web view currently holds: it can open that URL
 * externally, copy it, or reload or stop the page. Back walks the web history while the error
 * layout is hidden. browserFragment is assigned in initViews, so getWebView, onBackPressed and the
 * refresh item rely on initViews having run first.
 */
package com.ss.android.buzz.ad

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import com.ss.android.application.article.ad.model.data.AdData
import com.ss.android.application.article.ad.model.data.AdInfo
import com.ss.android.application.article.ad.provider.ArticleAdProvider
import com.ss.android.application.article.buzzad.AdServiceLocator
import com.ss.android.framework.page.slideback.AbsSlideBackActivity
import com.ss.android.uilib.blur.StatusBarHelper
import com.ss.android.uilib.toast.ToastUtils
import com.ss.android.utils.compat.ClipboardCompat

class BuzzAdBrowserActivity : AbsSlideBackActivity(), ArticleAdProvider {
    /**
     * lateinit: reading it before initViews assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var browserFragment: BuzzAdBrowserFragment
    var pageTitle: String = ""
        set(value) {
            field = value
            titleView?.text = value
        }
    private var adInfo: AdInfo? = null
    /**
     * The content of adInfo, returned by getAdInfo.
     */
    private var landingInfo: AdData? = null

    companion object {
    }

    override fun getLayoutId(): Int = app.buzz.share.lite.R.layout.activity_buzz_ad_browser

    override fun initViews() {
        super.initViews()

        // A missing extra or a null intent gives an empty title.
        pageTitle = intent?.getStringExtra("title") ?: ""
        moreIconView?.setOnClickListener(moreClickListener)

        val bundle = Bundle().apply {
            // The fragment reads the page URL from "bundle_url"; this is null when the intent
            // carries no data URI.
            putString("bundle_url", intent?.dataString)
        }
        browserFragment = BuzzAdBrowserFragment().apply {
            arguments = bundle
        }
        adInfo = AdServiceLocator.getAdReporter().resolveIntent(this@BuzzAdBrowserActivity, intent)
        landingInfo = adInfo?.content
        if (TextUtils.isEmpty(adInfo?.adId)) {
        }
        supportFragmentManager.beginTransaction().apply {
            // replace removes any fragment already in the container, and the "brow_fr" tag lets it
            // be found later.
            replace(app.buzz.share.lite.R.id.browser_fragment, browserFragment, "brow_fr")
            commit()
        }
    }

    private val moreClickListener = View.OnClickListener { v ->
        when (v.id) {
            // Only the top_more_title view opens the popup menu; clicks from other ids do nothing.
            app.buzz.share.lite.R.id.top_more_title -> {
                try {
                    // The popup anchors to moreIconView, and the !! assertion throws inside the
                    // try if that view is null.
                    PopupMenu(this@BuzzAdBrowserActivity, moreIconView!!).run {
                        inflate(app.buzz.share.lite.R.menu.buzz_ad_browser_more)
                        setOnMenuItemClickListener(menuItemClickListener)
                        show()
                    }
                } catch (e: Throwable) {}
            }
            else -> {
            }
        }
    }

    private val menuItemClickListener = PopupMenu.OnMenuItemClickListener { item ->
        val lastUrl = getWebView()?.url
        when (item.itemId) {
            app.buzz.share.lite.R.id.openwithbrowser -> {
                lastUrl?.let {
                    try {
                        // ACTION_VIEW lets the system choose an external handler for the URL.
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                    } catch (e: Exception) {
                    }
                }
            }

            app.buzz.share.lite.R.id.copylink -> {
                lastUrl?.let {
                    ClipboardCompat.setClip(this@BuzzAdBrowserActivity, "", it)
                    ToastUtils.showTextRes(app.buzz.share.lite.R.string.copy_link_success, Toast.LENGTH_SHORT)
                }
            }

            app.buzz.share.lite.R.id.refresh -> {
                if (browserFragment.isPageActive()) {
                    // The refresh item toggles: while loading progress shows it stops loading,
                    // otherwise it reloads.
                    if (browserFragment.isProgressShowing) {
                        browserFragment.webView?.stopLoading()
                    } else {
                        browserFragment.webView?.reload()
                    }
                }
            }

            else -> {
            }
        }

        // Every item, known or not, is reported as handled.
        true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.init(this)
        slideBackController?.updateSystemUi()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The translucent status bar flag is only added on API 19 and above.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        lockSlideBack(true)
    }

    fun getWebView(): WebView? {
        // Returns null whenever the fragment reports its page as inactive.
        if (browserFragment.isPageActive()) {
            return browserFragment.webView
        }
        return null
    }

    override fun onBackPressed() {
        val webView = getWebView()
        if (webView != null && webView.canGoBack()) {
            // If the web view has history but the error layout is visible, back skips the web
            // history and uses the default handling.
            if(browserFragment.errorLayout.visibility != View.VISIBLE){
                webView.goBack()
            }else{
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    fun hideTopView() {
        titleBar?.visibility = View.GONE
    }

    fun showTopView() {
        titleBar?.visibility = View.VISIBLE
    }

    override fun getAdInfo(): AdData? {
        return landingInfo
    }

    override fun onDestroy() {
        super.onDestroy()
        AdServiceLocator.getAdReporter().also {
            adInfo?.let { ad ->
            }
        }
    }
}
