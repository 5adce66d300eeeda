/*
 * Hosts a feedback form where a user types a message, can attach one picture and gives a phone
 * number, then submits it all as one request. Edits to the text run the length check that sets
 * canSubmit and the dimming of the submit button. A picked picture is previewed, written to a JPEG
 * file, and only then recorded in picturePath. Submitting builds FeedbackSubmitParams, starts a
 * FeedbackListTask and shows a blocking dialog. The reply arrives as a Message in onMessage, which
 * clears the dialog and either finishes the activity or shows an error.
 */
package com.ss.android.buzz.feedback

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.widget.Toast

import androidx.core.content.ContextCompat

import app.buzz.share.lite.R

import com.ss.android.application.app.feedback.FeedbackManager
import com.ss.android.application.app.feedback.FeedbackSubmitParams
import com.ss.android.application.app.feedback.FeedbackListTask
import com.ss.android.buzz.login.common.CountryCode
import com.ss.android.framework.handler.WeakMessageHandler
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager
import com.ss.android.framework.imageloader.base.request.ImageLoadTask
import com.ss.android.framework.imageloader.base.target.ImageTarget
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.network.utils.NetworkUtils2
import com.ss.android.uilib.base.SSEditText
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.base.page.BaseFragment
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.uilib.dialog.LoadingDialog
import com.ss.android.uilib.toast.ToastUtils
import com.ss.android.uilib.roundcorner.RoundCornerImageView
import com.ss.android.utils.kit.BitmapUtils
import com.ss.android.utils.ui.SimpleTextWatcher

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FeedbackFragment() : BaseFragment(),
    WeakMessageHandler.MessageListener {

    /**
     * Set at the end of onViewCreated, so the submit click handler, which reads its hanlder,
     * fragment and config, can only run after that point.
     */
    lateinit var feedbackController: FeedbackHelper
    /**
     * Runs updateSubmitState after each edit so the limit tip, button alpha and canSubmit follow
     * the current text; it is attached in onViewCreated and detached in onDestroy.
     */
    private val textWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(editable: Editable?) {
            super.afterTextChanged(editable)
            updateSubmitState()
        }
    }
    private lateinit var progressDialog: LoadingDialog
    /**
     * Written only by updateSubmitState; the submit click does nothing while it is false.
     */
    var canSubmit = false
    /**
     * Blocks a second submit while one is running; set by the submit click and cleared in
     * onMessage.
     */
    var submitting = false
    /**
     * Absolute path of the saved JPEG; null when no picture is attached or the write failed, and
     * sent as the request's filePath.
     */
    var picturePath: String? = null
    var appKey: String? = null
    var questionId: String? = null
    var enterFeedbackPosition: String? = null

    /**
     * The fragment is the listener, so messages sent through this handler arrive in onMessage; it
     * is handed to FeedbackHelper in onViewCreated.
     */
    val presenter = WeakMessageHandler(
        this
    )

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        view?.findViewById<SSEditText?>(R.id.content_view)?.removeTextChangedListener(
            textWatcher
        )
        super.onDestroy()
    }

    /**
     * Text can be submitted only when it is at most 1000 characters and longer than 1 once
     * trimmed. With 1005 characters the tip shows "-5" and the button is dimmed to 0.4; " a "
     * trims to length 1, so it is dimmed with the tip hidden.
     */
    private fun updateSubmitState() {
        view?.findViewById<SSEditText?>(R.id.content_view)?.text?.toString()?.let {
            if (it.length <= 1000 && it.trim().length > 1) {
                view?.findViewById<SSTextView?>(R.id.content_limit_tip)?.visibility =
                    View.GONE
                view?.findViewById<View?>(R.id.right_text)?.alpha = 1f
                canSubmit = true
            } else {
                if (it.length > 1000) {
                    view?.findViewById<SSTextView?>(R.id.content_limit_tip)?.visibility =
                        View.VISIBLE
                    view?.findViewById<SSTextView?>(R.id.content_limit_tip)?.text =
                        "-" + (it.length - 1000)
                } else {
                    view?.findViewById<SSTextView?>(R.id.content_limit_tip)?.visibility =
                        View.GONE
                }
                view?.findViewById<View?>(R.id.right_text)?.alpha = 0.4f
                canSubmit = false
            }
        } ?: {
            view?.findViewById<SSTextView?>(R.id.content_limit_tip)?.visibility = View.GONE
            view?.findViewById<View?>(R.id.right_text)?.alpha = 0.4f
            canSubmit = false
        }.invoke()

    }

    /**
     * Replies that arrive after the view is gone are dropped before they touch the dialog or the
     * activity.
     */
    override fun onMessage(msg: Message?) {
        if (!isPageViewCreated) {
            return
        }
        // Any exception from dismiss is swallowed so that submitting is still reset below.
        try {
            progressDialog.dismiss()
        } catch (e: Exception) {
            // ignore
        }
        submitting = false
        // A what of 10 is the only case handled as success: show a toast, return result code 10001
        // and close the activity.
        if (msg?.what == 10) {
            ToastUtils.showTextRes(R.string.b0o, Toast.LENGTH_SHORT)
            activity?.setResult(10001)
            activity?.finish()
        } else
            if (msg != null) {
                // Any other non-null message maps its arg1 through NetworkUtils2 to an error
                // string resource, so arg1 must be a code that class understands.
                ToastUtils.showText(
                    activity?.getString(NetworkUtils2.getErrorMessageRes(msg.arg1)),
                    0
                )
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view!!.findViewById<View>(R.id.title_bar_layout)!!.findViewById<View>(R.id.back)!!
            .setOnClickListener {
                activity?.finish()
            }
        view!!.findViewById<View>(R.id.title_bar_layout)!!.findViewById<SSTextView>(R.id.title)!!
            .setText(R.string.la)
        (view!!.findViewById<View>(R.id.title_bar_layout)!!.findViewById<View>(R.id.title) as SSTextView).setTypeface(
            Typeface.defaultFromStyle(Typeface.BOLD)
        )
        context?.let {
            view!!.findViewById<View>(R.id.title_bar_layout)!!.findViewById<SSTextView>(R.id.title)!!
                .setTextColor(
                    ContextCompat.getColor(
                        it,
                        R.color.oy
                    )
                )
        }
        val rightText = view!!.findViewById<View>(R.id.title_bar_layout)!!
            .findViewById<SSTextView>(R.id.right_text)!!

        // The existing layout params object is changed and set back, giving the button a fixed
        // 30dp height and a width that wraps its text.
        val layoutParams =
            rightText.layoutParams
        layoutParams.height = ScreenUtils.dpToPx(rightText.context, 30).toInt()
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        rightText.layoutParams = layoutParams
        rightText.visibility = View.VISIBLE
        rightText.setText(R.string.asd)
        rightText.setBackgroundResource(R.drawable.jo)
        rightText.setTextColor(Color.WHITE)
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)

        // Sets the initial dimmed, non-submittable state before any text is typed.
        updateSubmitState()
        progressDialog =
            LoadingDialog()
        progressDialog.setCancelable(false)
        view!!.findViewById<LinearLayout>(R.id.add_picture)?.setOnClickListener {
            FeedbackManager.getInstance().choosePicture(activity)
        }
        view!!.findViewById<View>(R.id.right_text)?.setOnClickListener {
            // Both checks must pass, so a tap during a running submit or with invalid text has no
            // effect.
            if (!submitting && canSubmit) {
                submitting = true
                progressDialog.show(childFragmentManager)
                val params = FeedbackSubmitParams()
                params.appKey = "FEEDBACK_APP_KEY"
                params.from = enterFeedbackPosition
                // The content is read again at tap time rather than cached, so it matches what
                // updateSubmitState last checked unless the text changes in between.
                params.content = view!!.findViewById<SSEditText>(R.id.content_view)!!.text.toString()
                params.filePath = picturePath
                // Builds the contact as "+<num>-<typed phone>"; an empty phone field still leaves
                // the trailing "-".
                params.contact =
                    "+" + CountryCode.indiaCountryCode.num + "-" + view!!.findViewById<SSEditText>(R.id.et_phone_num)!!.text
                val task = FeedbackListTask(
                    feedbackController.hanlder,
                    feedbackController.fragment.context,
                    params
                )
                task.submit()
                // The running task is stored on the helper after it has been submitted.
                feedbackController.config = task
            }
        }
        // Removing the picture puts the add button back, clears the preview and drops picturePath,
        // so the next submit sends no file.
        view!!.findViewById<SSImageView?>(R.id.delete_picture)?.setOnClickListener {
            view!!.findViewById<LinearLayout?>(R.id.add_picture)?.visibility = View.VISIBLE
            view!!.findViewById<FrameLayout?>(R.id.picture_layout)?.visibility = View.GONE
            picturePath = null
            view!!.findViewById<RoundCornerImageView?>(R.id.picture)
                ?.setImageBitmap(null)
            updateSubmitState()
        }
        view!!.findViewById<SSEditText>(R.id.content_view)?.addTextChangedListener(textWatcher)
        // Waits 100 ms off the main thread, then focuses the input and asks for the soft keyboard
        // on the main dispatcher; the view is read again at that point and may already be null.
        launch(ThreadPools.commonDispatcher) {
            delay(100)
            withContext(ThreadPools.fastMainDispatcher) {
                // Focus the input after a short delay
                this@FeedbackFragment.view?.findViewById<SSEditText>(R.id.content_view)?.apply {
                    isFocusable = true
                    requestFocus()
                    // Open the keyboard
                    val imm: InputMethodManager? =
                        this@FeedbackFragment.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    imm?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
                }
            }
        }
        view!!.findViewById<SSTextView>(R.id.tv_phone_prefix)!!.text =
            CountryCode.indiaCountryCode.toString()
        // Arguments are read after the click handlers are set but before any tap can reach them,
        // so enterFeedbackPosition is filled in before it is copied into the params.
        appKey = arguments?.getString("key_appkey")
        enterFeedbackPosition = arguments?.getString("enter_feedback_position")
        questionId = arguments?.getString("question_id")
        // Must stay after the listeners are set up and before the first submit tap, since the
        // click handler reads this lateinit field.
        feedbackController = FeedbackHelper(this, presenter)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.e0, container, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without data are ignored, and FeedbackManager returns null for results it does
        // not treat as a picture pick, so nothing changes in either case.
        if (data != null) {
            val uri = FeedbackManager.getInstance().handlePictureResult(requestCode, resultCode, data)
            if (uri != null) {
                ImageLoaderServiceManager.getDefaultLoader().with(this).asBitmap().loadUri(uri)
                    .setCallback(object : ImageTarget<Bitmap> {
                        override fun onLoadPlaceholder(placeholderDrawable: Drawable?) {
                        }

                        override fun onLoadCleared(isFromCache: Boolean, task: ImageLoadTask?) {
                        }

                        override fun onResourceReady(
                            resource: Bitmap,
                            isFromCache: Boolean,
                            task: ImageLoadTask?
                        ) {
                            val bitmap = resource
                            // The load can finish after the view is destroyed, in which case the
                            // bitmap is neither shown nor saved.
                            if (!isPageViewCreated) {
                                return
                            }
                            view?.findViewById<FrameLayout?>(R.id.picture_layout)?.visibility =
                                View.VISIBLE
                            view?.findViewById<LinearLayout?>(R.id.add_picture)?.visibility =
                                View.GONE
                            // The preview is a 106 by 106 dp scaled copy, and the full bitmap is
                            // what gets written to the file below.
                            view?.findViewById<RoundCornerImageView?>(R.id.picture)
                                ?.setImageBitmap(
                                    BitmapUtils.scaleBitmap(bitmap,
                                        ScreenUtils.dpToPx(
                                            context ?: view?.findViewById<RoundCornerImageView>(R.id.picture)?.context,
                                            106
                                        ).toInt(), ScreenUtils.dpToPx(
                                            context ?: view?.findViewById<RoundCornerImageView>(R.id.picture)?.context,
                                            106
                                        ).toInt()
                                    )
                                )
                            var out: FileOutputStream? = null
                            val feedbackSavePictureFile: File = FeedbackManager.getInstance().getPictureFile()
                            try {
                                // save image to local
                                out = FileOutputStream(feedbackSavePictureFile)
                                // Writes the full bitmap as a JPEG at quality 70 into the file
                                // FeedbackManager provides, replacing any earlier picture at that
                                // path.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out)
                                out.flush()
                                out.close()
                                // Set only after the write finishes; on IOException picturePath
                                // is cleared.
                                picturePath = feedbackSavePictureFile.absolutePath
                                updateSubmitState()
                            } catch (e: IOException) {
                                // Fatal errors are rethrown; other IOExceptions fall through to
                                // the UI reset below.
                                rx.exceptions.Exceptions.throwIfFatal(e)
                                // The write failed, so the preview is cleared and no picture is
                                // attached.
                                view?.findViewById<LinearLayout?>(R.id.add_picture)?.visibility =
                                    View.VISIBLE
                                view?.findViewById<FrameLayout?>(R.id.picture_layout)?.visibility =
                                    View.GONE
                                picturePath = null
                                view?.findViewById<RoundCornerImageView?>(R.id.picture)
                                    ?.setImageBitmap(null)
                                updateSubmitState()
                            } finally {
                                // On success the stream is closed again here, and any IOException
                                // from that second close is ignored.
                                if (out != null) {
                                    try {
                                        out.close()
                                    } catch (e: IOException) {
                                        // ignore
                                    }
                                }
                            }
                            // Cancels the load task once the bitmap has been used, whether the
                            // save worked or not.
                            task?.cancel()
                        }
                    })
                    .target
            }
        }
    }
}
