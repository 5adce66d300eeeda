/*
 * Hosts the feedback screen: a FeedbackFragment list, a comment input dialog backed by
 * ActionBarModel, and a keyboard listener that lifts the list above the soft keyboard. initViews
 * reads the app key, entry position and question id from the intent and sets the lateinit
 * presenter and controller that later callbacks such as onResume use. Results from the routed
 * feedback page or from an image picker come back through onActivityResult, which refreshes the
 * list, records success or starts an image upload. The entry position drives the enter, cancel and
 * success events.
 */
package com.ss.android.application.app.feedback

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.i18n.business.largeimage.service.DynamicFeatureManager
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter
import com.ss.android.application.app.core.AppController
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.article.largeimage.LargeImageTag
import com.ss.android.framework.handler.VolatileFlagHolder
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager
import com.ss.android.framework.page.slideback.AbsSlideBackActivity
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event.StatisticEventUtils
import com.ss.android.utils.app.AppUtils

class MyFeedbackActivity : AbsSlideBackActivity(), KeyboardVisibilityListener.KeyboardListener, LargeImageTag {
  private var feedbackPosition: String? = null
  private var appKey: String? = null
  /**
   * This is set once success is reported, so that back no longer sends a cancel event.
   */
  private var submitted = false
  private lateinit var appController: AppController
  /**
   * It is created in initViews, and onDestroy sets its enabled flag to true.
   */
  private var flagHolder: VolatileFlagHolder? = null

  private var feedbackFragment: FeedbackFragment? = null
  private var popupWindow: PopupMenu? = null
  private var feedbackDialog: CommentInputDialog? = null
  private lateinit var feedbackPresenter: ActionBarModel
  private var commentInput: View? = null
  private var questionId: String? = null
  private var keyboardListener: KeyboardVisibilityListener? = null

  override fun getLayoutId(): Int {
    return R.layout.ne
  }

  override fun onSlideStateChanged(state: Int) {
    super.onSlideStateChanged(state)
    val dialog = feedbackDialog
    // When the slide state is 1 and the dialog is showing, the dialog is hidden rather than
    // dismissed.
    if (state == 1 && dialog!!.isShowing) {
      dialog.hide()
    }
  }

  override fun onBackPressed() {
    if (isFinishing) {
      return
    }
    try {
      // If DynamicFeatureManager says it handles the current fragment manager, back does nothing
      // more here. If that check throws, the error is printed and back goes on as usual.
      if (ServiceRegistry.getFirst(DynamicFeatureManager::class.java)
          .isSupported(supportFragmentManager)
      ) {
        return
      }
    } catch (ex: Exception) {
      ex.printStackTrace()
    }

    // A cancel event is sent only when the page was entered with a position and no success was
    // reported.
    if (!TextUtils.isEmpty(feedbackPosition) && !submitted) {
      reportResult(feedbackPosition!!, "cancel")
    }

    var launchIntent: Intent? = null
    // When this activity is the root of its task, the intent from AppUtils.getLaunchIntent is
    // taken before finish and started after it.
    if (isTaskRoot) {
      launchIntent = AppUtils.getLaunchIntent(this, AppConfig.hostSuffix)
    }
    finish()
    launchIntent?.let { startActivity(it) }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Clearing the list makes later layout callbacks from the still-registered listener reach
    // nothing in this destroyed activity.
    keyboardListener?.listeners?.clear()
    flagHolder?.enabled = true
    popupWindow?.run { dismiss() }
    popupWindow = null
    feedbackDialog?.dismiss()
    feedbackDialog = null
  }

  override fun initViews() {
    super.initViews()

    // Missing extras leave these fields null.
    intent?.let {
      appKey = it.getStringExtra("key_appkey")
      feedbackPosition = it.getStringExtra("enter_feedback_position")
      questionId = it.getStringExtra("question_id")
    }

    // The presenter needs the entry position, so it is built after the extras are read; the dialog
    // is then built on that presenter.
    feedbackPresenter = ActionBarModel(this, feedbackPosition)
    feedbackDialog = CommentInputDialog(this, feedbackPresenter, null)
    titleBar = findViewById(R.id.title_bar)
    findViewById<View>(R.id.back)!!.setOnClickListener(::onBackClick)
    findViewById<TextView>(R.id.title)!!.setText(R.string.la)
    commentInput = findViewById(R.id.feedback_comment_input)
    val imagePicker = findViewById<View>(R.id.feedback_comment_image_picker)!!
    imagePicker.setOnClickListener(::onImagePickerClick)
    // The key is put in the bundle before appKey is defaulted to an empty string, so a missing key
    // reaches the fragment as null.
    val bundle = Bundle()
    bundle.putString("key_appkey", appKey)
    feedbackFragment = FeedbackFragment()
    feedbackFragment!!.arguments = bundle
    supportFragmentManager.beginTransaction()
        .replace(R.id.fragment_container, feedbackFragment!!).commit()

    findViewById<View>(R.id.feedback_root)!!.let {
      // This guard stops a second call to initViews from creating and registering a second
      // listener.
      if (keyboardListener == null) {
        keyboardListener = KeyboardVisibilityListener(it)
        keyboardListener!!.listeners.add(this)
      }
    }

    val heloLayout = findViewById<View>(R.id.helo_feedback_layout)!!
    heloLayout.setOnClickListener(::onHeloClick)

    val strike = findViewById<View>(R.id.strike)!!
    val publishBtn = findViewById<View>(R.id.publish_btn)!!

    // Debug builds show only the entry to the routed feedback page. Other builds show the inline
    // comment input, the image picker and the publish button.
    if (AppConfig.isDebugBuild) {
      strike.visibility = View.GONE
      heloLayout.visibility = View.VISIBLE
      this.commentInput!!.visibility = View.GONE
    } else {
      heloLayout.visibility = View.GONE
      this.commentInput!!.visibility = View.VISIBLE
      imagePicker.visibility = View.VISIBLE
      publishBtn.visibility = View.VISIBLE
    }

    appKey = appKey ?: ""

    if (!TextUtils.isEmpty(feedbackPosition)) {
      feedbackPosition?.let {
        EventReporter.report(BaseApplication.getInstance(),
            StatisticEventUtils.EnterWriteFeedbackPage().apply { position = it })
      }
    }
    feedbackPresenter.questionId = questionId
    flagHolder = VolatileFlagHolder()
    appController = AppController.getInstance()
    appController.onRefreshDone(false)
  }

  private fun onBackClick(v: View) {
    onBackPressed()
  }

  private fun onImagePickerClick(v: View) {
    feedbackPresenter.openImagePicker()
  }

  fun onClick(v: View) {
    when (v.id) {
      R.id.feedback_comment_input,
      R.id.publish_btn -> {
        feedbackDialog!!.show()
        feedbackDialog!!.editText.performClick()
      }
    }
  }

  private fun onHeloClick(v: View?) {
    // Opens the routed feedback page with the same extras under request code 10000. Its result
    // comes back through onActivityResult.
    SmartRouter.buildRoute(this, "//buzz/feedback")
        .withParam("key_appkey", appKey)
        .withParam("enter_feedback_position", feedbackPosition)
        .withParam("question_id", questionId)
        .open(10000)
  }

  override fun onKeyboardHidden() {
    feedbackFragment?.run {
      if (isAdded) {
        // isKeyboardShown records that the list margin was raised for the keyboard, so the margin is
        // reset only in that case.
        if (isKeyboardShown) {
          setListBottomMargin(0)
        }
        isKeyboardShown = false
      }
    }
  }

  override fun onStart() {
    super.onStart()
    AppController.getInstance().initAppState(this)

    // Each time the activity starts with a dialog present, the comment input view's click handling
    // runs.
    if (feedbackDialog != null) {
      commentInput?.performClick()
    }
  }

  override fun onKeyboardShown(keyboardHeight: Int) {
    feedbackFragment?.run {
      // Only the first shown event with a non-empty list acts: the list scrolls to its last item
      // and its bottom margin is raised by the keyboard height, which onKeyboardHidden resets
      // later.
      if (isAdded && !isKeyboardShown && isAdded && feedbackItems.isNotEmpty()) {
        isKeyboardShown = true
        // An empty adapter gives 0 instead of -1; five items give 4.
        val lastPosition = if (adapter.itemCount - 1 < 0) 0 else adapter.itemCount - 1
        recyclerView.scrollToPosition(lastPosition)
        setListBottomMargin(keyboardHeight)
      }
    }
  }

  override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
    // A touch down with rawY above 0 closes an open dialog and hides the keyboard from the decor
    // view before the event is dispatched. Errors in this step are swallowed, so the touch still
    // goes through.
    if (ev.action == MotionEvent.ACTION_DOWN) {
      if (ev.rawY > 0) {
        try {
          feedbackDialog?.run {
            if (isShowing) {
              dismiss()

              window?.run {
                val decorView = decorView
                decorView.requestFocus()
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(decorView.windowToken, 0)
              }
            }
          }

        } catch (e: Throwable) {
        }
      }
    }
    return super.dispatchTouchEvent(ev)
  }

  override fun onResume() {
    super.onResume()
    appController.showFeedbackAlert = true
  }

  fun closeImagePicker() {
    feedbackFragment?.refreshFeedbackList()
  }

  /**
   * Success is recorded only when a position exists, and marking submitted stops a later back
   * press from also sending cancel.
   */
  fun reportSuccess() {
    if (!TextUtils.isEmpty(feedbackPosition)) {
      submitted = true
      reportResult(feedbackPosition!!, "success")
    }
  }

  fun reportResult(position: String, result: String) {
    EventReporter.report(BaseApplication.getInstance(), StatisticEventUtils.FeedbackPostResult().apply {
      this.position = position
      this.result = result
    })
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // 10001: feedback was submitted on the opened feedback page
    if (resultCode == 10001) {
      closeImagePicker()
      reportSuccess()
    } else {
      // Any other result goes to FeedbackManager. A non-null uri puts the presenter into its
      // uploading state, then loads the image as a bitmap into UploadCallback with the feedback
      // source and the presenter's position.
      val uri: Uri? = FeedbackManager.getInstance().handlePictureResult(requestCode, resultCode, data)
      if (uri != null) {
        feedbackPresenter.setUploading(true)
        val info = FeedbackSubmitParams().apply {
          source = "article-pagenewark-android"
          position = feedbackPresenter.position
        }

        ImageLoaderServiceManager.getDefaultLoader().with(this)
            .asBitmap()
            .loadUri(uri)
            .setCallback(UploadCallback(feedbackPresenter, info))
            .target
      }

    }
  }
}
