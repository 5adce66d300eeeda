/*
 * Base full-screen dialog for previewing media picked in the chooser. It shares the chooser's
 * TestChooserViewModel by scoping it to the fragment tagged media_chooser_fragment, binds the top
 * bar, done and exit views once its view exists, and on done either selects the previewed item or
 * stays open when that item is invalid. Subclasses supply onModelChanged and may extend bindViews,
 * and the view cache is emptied when the view is destroyed.
 */
package com.bytedance.testchooser.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import app.buzz.share.lite.R
import com.bytedance.testchooser.MediaChooserResultDispatcher
import com.bytedance.testchooser.model.MediaInfo
import com.bytedance.testchooser.utils.PublishMediaClickStatus
import com.bytedance.testchooser.utils.reportPublishClick
import com.bytedance.testchooser.viewmodel.TestChooserViewModel
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.page.BaseDialogFragment
import com.ss.android.uilib.blur.ScreenUtils

abstract class PreviewFragment: BaseDialogFragment() {
    private var viewCache: HashMap<Int, View?>? = null
    lateinit var mTopBar: ViewGroup
    lateinit var mTvDone: TextView
    lateinit var mIvExit: SSImageView
    /**
     * Null when the chooser fragment is not found in onCreate; then done only closes the dialog.
     */
    var viewModel : TestChooserViewModel? = null
    @JvmField
    val logTag = "Preview Fragment: "

    fun onDoneClick() {
        // With nothing selected, done acts on the current preview: an invalid file is reported,
        // handed to onModelChanged and the dialog stays open; a valid one is reported and toggled
        // into the selection.
        viewModel?.let {
            if (it.getSelectedMedia().isEmpty()) {
                it.currentPreview.value?.let { model ->
                    if (!model.mediaInfo.isValid) {
                        reportPublishClick(activity as Context, MediaChooserResultDispatcher.chooserOption?.ugcType?.publishType, PublishMediaClickStatus.INVALID_FILE)

                        onModelChanged(model.mediaInfo)
                        return
                    } else {
                        reportPublishClick(activity as Context, MediaChooserResultDispatcher.chooserOption?.ugcType?.publishType, PublishMediaClickStatus.SELECTABLE)
                    }
                    it.toggleSelect(model.mediaInfo.id)
                }
            }
            // isProcessing is set only when selectCountInRange is true; a null value is treated
            // like false.
            it.selectCountInRange.value?.let { countInRange ->
                if (countInRange) {
                    it.isProcessing.value = true
                }
            }
        }

        dismissAllowingStateLoss()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragment = activity?.supportFragmentManager?.findFragmentByTag("media_chooser_fragment")
        fragment?.let {
            // Scoping to the chooser fragment rather than to this dialog gives both of them the
            // same view model instance.
            viewModel = ViewModelProviders.of(it).get(TestChooserViewModel::class.java)
        }

        // Notched screens get the pg style and others pf; the style has to be set here, before the
        // dialog is built.
        if (activity?.let { ScreenUtils.hasNotch(it) } == true) {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.pg)
        } else {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.pf)
        }
    }

    open fun bindViews(view: View) {
        // The !! and lateinit fields mean every subclass layout must have these ids, and an
        // override that skips super leaves the fields unset so the first read throws.
        mTopBar = view.findViewById(R.id.top_bar)!!
        mTvDone = view.findViewById(R.id.btn_finish)!!

        mIvExit = view.findViewById(R.id.img_exit)!!
        mIvExit.setOnClickListener {
            dismissAllowingStateLoss()
        }

    }

    abstract fun onModelChanged(media: MediaInfo)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
    }

    fun findCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var view = cache[id]
        if (view == null) {
            // Before the view exists or after it is gone, this returns null without caching
            // anything.
            view = this@PreviewFragment.view ?: return null
            view = view.findViewById<View>(id)
            cache[id] = view
        }
        return view
    }

    fun clearViewCache() {
        // Called from onDestroyView so a recreated view is never handed views from the old
        // hierarchy.
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
