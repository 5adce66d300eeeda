/*
 * Hosts a web page in a browser screen whose fragment is a BrowserDelegate, and links the page's
 * JavaScript to the native title bar and back button. A back press first walks the WebView
 * history, then may be offered to the page as a BackWillTrigger event, and otherwise closes
 * through goBack. Between onCreate and onDestroy the activity is registered on the default
 * EventBus. SwitchEvent allows or blocks the slide gesture, and ItemSelectedEvent switches the
 * left title button. sendJsEvent forwards named events through the fragment's schema handler and
 * serves title bar clicks and the right button.
 */
package com.ss.android.buzz.browser

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import app.buzz.share.lite.R
import com.ss.android.application.app.browser.BrowserActivity
import com.ss.android.application.app.browser.BrowserFragment2
import com.ss.android.buzz.JsBridgeHandler
import com.ss.android.buzz.event.ItemSelectedEvent
import com.ss.android.buzz.event.SwitchEvent
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.dipToPx
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class BuzzBrowserActivity : BrowserActivity(), JsBridgeHandler {
    /**
     * Read from the prevent_back_event extra in initViews. When it is true, the slide gesture
     * starts disabled and back presses may be routed to the page.
     */
    private var preventBackEvent2: Boolean = false
    /**
     * This class never sets it. Together with preventBackEvent2 it decides whether BackWillTrigger
     * is sent.
     */
    var hasBackHandler = false
    var doneButton: SSTextView? = null
    private val webDelegate: BrowserDelegate = BrowserDelegate()
    /**
     * Holds the latest SwitchEvent value, which is applied on the next touch down rather than
     * immediately.
     */
    private var slideGestureEnabled = true
    /**
     * Returns the delegate held in webDelegate, so the fragment the base class hosts is the same
     * object onBackPressed asks about skipping go-back.
     */
    override fun createBrowserFragment(): BrowserFragment2 {
        return webDelegate
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int = R.layout.bv

    override fun onBackPressed() {
        val webView = getWebView()
        // When webview is about to exit current page, goback inside webview
        if (webView != null && webView.canGoBack() && !webDelegate.shouldSkipGoBack()) {
            webView.goBack()
            return
        }

        // If there is an onBackPressed listener registered on javascript side, communicate with it
        if (!preventBackEvent2 || !hasBackHandler || !sendJsEvent("BackWillTrigger", null)) {
            goBack()
        }
    }

    override fun initViews() {
        super.initViews()
        val intent = intent
        // A missing intent or extra counts as false.
        preventBackEvent2 = intent?.getBooleanExtra("prevent_back_event", false) ?: false
        setSlideGesture(!preventBackEvent2)
        doneButton = findViewById<View>(R.id.titlebar_done) as SSTextView
        // A non-zero resource id replaces the title bar background and hides the shadow and the
        // more button. A value of 0 leaves the default title bar.
        val titleBgRes = intent?.extras?.getInt("web_view_title") ?: 0
        if (titleBgRes != 0) {
            (findViewById<View>(R.id.title_bar) as RelativeLayout).setBackgroundResource(titleBgRes)
            val titleBottom: View = findViewById<View>(R.id.browser_shadow_top)!!
            titleBottom.visibility = View.INVISIBLE
            ScreenUtils.setViewVisibility(moreButton, View.INVISIBLE)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun canSlide(event: SwitchEvent) {
        slideGestureEnabled = event.enabled
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // Applying the flag on ACTION_DOWN makes a SwitchEvent affect the next gesture, not
            // one already under way.
            setSlideGesture(slideGestureEnabled)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Pass the referer argument to the browser
        this.intent!!.putExtra("referer", "https://web.example")
        // The referer extra is added first so it is already in the intent when super.onCreate
        // runs.
        super.onCreate(savedInstanceState)
        // This registration pairs with the unregister in onDestroy. The two @Subscribe methods
        // receive events only between them.
        EventBus.getDefault().register(this)
        if (null != slideBackController) {
            slideBackController!!.updateSystemUi()
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        lockSlideBack(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toggleTitleLeftBtn(event: ItemSelectedEvent) {
        // With a null index or any index other than 0, the title decides: back shows the back
        // view, close shows the close-all button, and any other title changes nothing. Index 0
        // hides both.
        if (event.index == null || event.index != 0) {
            if (event.title == "back") {
                ScreenUtils.setViewVisibility(backView, View.VISIBLE)
                ScreenUtils.setViewVisibility(closeAllButton, View.GONE)
            } else if (event.title == "close") {
                ScreenUtils.setViewVisibility(backView, View.GONE)
                ScreenUtils.setViewVisibility(closeAllButton, View.VISIBLE)
            }
        } else {
            ScreenUtils.setViewVisibility(backView, View.GONE)
            ScreenUtils.setViewVisibility(closeAllButton, View.GONE)
        }
    }

    override fun sendJsEvent(eventName: String, params: JSONObject?): Boolean {
        // The result only says whether a fragment exists: true is returned even when the schema
        // handler is null and nothing is sent.
        val fragment = browserFragmentRef?.get() ?: return false
        val paramsTmp = params ?: JSONObject()

        // Forward the event through the fragment's schema handler
        fragment.schemaHandler?.sendEvent(eventName, paramsTmp)
        return true
    }

    /**
     * On click it sends TitlebarButtonClick with its key, so a key of share sends {"key":"share"}.
     */
    class TitlebarClickListener(private val activity: BuzzBrowserActivity, private val multi: Boolean, private val key: String) : View.OnClickListener {
        override fun onClick(v: View) {
            activity.sendJsEvent("TitlebarButtonClick", JSONObject().put("key", key))
        }
    }

    /**
     * With defaultUi the more button is shown and sends eventName with the key; a null key sends
     * an empty object, since JSONObject.put with a null value stores nothing. Without defaultUi
     * the button is hidden and its listener cleared. A non-empty iconUrl only sets 12dp padding
     * and a fixed drawable.
     */
    fun setupRightBtn(defaultUi: Boolean, iconUrl: String?, eventName: String, key: String?) {
        if (defaultUi) {
            ScreenUtils.setViewVisibility(moreButton, View.VISIBLE)
            moreButton.setOnClickListener { sendJsEvent(eventName, JSONObject().put("key", key)) }
        } else {
            ScreenUtils.setViewVisibility(moreButton, View.INVISIBLE)
            moreButton.setOnClickListener(null)
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            val padding = Integer.valueOf(12)!!.dipToPx(this).toInt()
            moreButton.setPadding(padding, padding, padding, padding)
            moreButton.setImageResource(R.drawable.ux)
        }
    }

    companion object
}
