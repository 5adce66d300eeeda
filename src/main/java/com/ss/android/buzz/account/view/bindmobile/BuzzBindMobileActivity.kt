/*
 * Screen for entering a phone number to bind or change, hosting BuzzBindMobileView full-size in a
 * FrameLayout. The scenario extra decides which monitor event is logged on entry. It is also
 * forwarded with the entered number when Next routes to the OTP page. The activity subscribes to
 * EventBus in onCreate, unsubscribes in onDestroy, and finishes when a CountEvent with count 1
 * arrives.
 */
package com.ss.android.buzz.account.view.bindmobile

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.FrameLayout
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter
import com.bytedance.sdk.account.monitor.AccountMonitor
import com.ss.android.buzz.base.BuzzAbsSlideBackActivity
import com.ss.android.buzz.event.CountEvent
import com.ss.android.buzz.login.register.RegisterContract
import com.ss.android.buzz.login.register.RegisterDialogFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BuzzBindMobileActivity : BuzzAbsSlideBackActivity() {

  private lateinit var loginPresenter: RegisterContract.RegisterFullView

  private lateinit var bindMobileView :BuzzBindMobileView

  /**
   * Stays 8 only when there is no intent; an intent without the extra yields 10.
   */
  private var scenario = 8

  override fun onDestroy() {
    super.onDestroy()
    EventBus.getDefault().unregister(this)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun finishAction(countEvent: CountEvent) {
    // Other counts are ignored. MAIN thread mode delivers the event on the UI thread, where finish
    // is called.
    if (countEvent.count == 1) {
      finish()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    loginPresenter = ServiceRegistry.getFirst(RegisterDialogFactory::class.java).createRegisterView(this, supportFragmentManager)
    super.onCreate(savedInstanceState)
    EventBus.getDefault().register(this)
    bindMobileView = BuzzBindMobileView(this)
    var frameLayout = FrameLayout(this)
    frameLayout.addView(bindMobileView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
    setContentView(frameLayout)
    intent?.let {
      scenario = it.getIntExtra("scenario", 10)
    }

    bindMobileView.setOnNextClickListener {
      // The cast requires PhoneNum to be Parcelable; otherwise tapping Next throws
      // ClassCastException.
      SmartRouter.buildRoute(this, "//buzz/account_management/bind_mobile/otp").withParam("phone_num", bindMobileView.getPhoneNum() as Parcelable).withParam("scenario", scenario).open()
    }
    bindMobileView.getTitleBar().findViewById<View>(R.id.back)!!.setOnClickListener { onBackPressed() }
    loginPresenter.setLoginFrom("quick_login")
    loginPresenter.trackEvent(eventParams)
    // Only scenarios 20 and 10 log an event; any other value logs nothing.
    when (scenario) {
      20 -> AccountMonitor.onEvent("phone", "enter_change_mobile_num_page", true, 0, null)
      10 -> AccountMonitor.onEvent("phone", "enter_bind_mobile_page", true, 0, null)
    }
  }
}
