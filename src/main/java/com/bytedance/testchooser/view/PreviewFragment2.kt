/*
 * Drives the image preview screen: a ViewPager over the view model's sorted selection, a checkbox
 * with an order badge for the current page, and a done button. Paging writes the page's entity to
 * currentPreview. The checkbox handler reads that value to toggle selection, keeping within the
 * chooser option's max count, rejecting invalid files and reporting a click status each time. Two
 * observers attached in onViewCreated keep the badge, label and the done button's activated state
 * in step with the view model. Because ImageListObserver writes to the lateinit checkBoxNumView,
 * bindViews must bind it before that observer receives a value.
 */
package com.bytedance.testchooser.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import app.buzz.share.lite.R
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.uilib.toast.ToastUtils
import com.bytedance.testchooser.ChooserConfig
import com.bytedance.testchooser.MediaChooserResultDispatcher
import com.bytedance.testchooser.adapter2.PreviewPagerAdapter
import com.bytedance.testchooser.model.ImageInfo2
import com.bytedance.testchooser.model.MediaInfo
import com.bytedance.testchooser.utils.toMegabytes
import com.bytedance.testchooser.utils.PublishMediaClickStatus
import com.bytedance.testchooser.utils.reportPublishClick

class PreviewFragment2 : PreviewFragment() {

    private lateinit var bottomBar: ViewGroup
    private lateinit var viewPager: ViewPager
    private lateinit var checkBox: ImageView
    internal lateinit var checkBoxNumView: TextView
    private lateinit var pagerAdapter: PreviewPagerAdapter
    private val logTag3 = "Preview Fragment: Image -> "

    /**
     * Called here for an invalid item. It shows a toast carrying the configured max size in
     * megabytes, using the GIF limit for GIFs and the image limit for anything else.
     */
    override fun onModelChanged(mediaInfo: MediaInfo) {

        if (mediaInfo.isGif) {
            ToastUtils.showText(getString(R.string.a6_, ChooserConfig.maxGifSize.toMegabytes()), Toast.LENGTH_SHORT)

        } else {
            ToastUtils.showText(getString(R.string.ae4, ChooserConfig.maxImageSize.toMegabytes()), Toast.LENGTH_SHORT)
        }
    }

    override fun bindViews(view: View) {

        super.bindViews(view)
        // Without a view model or chooser option, the method returns before any view below is
        // bound, and the lateinit fields stay unset.
        val model = viewModel ?: return
        val ugcOption = MediaChooserResultDispatcher.chooserOption ?: return
        bottomBar = view.findViewById(R.id.bottom_bar)!!
        //init pager
        viewPager = view.findViewById(R.id.image_vp)!!

        // init view
        checkBox = view.findViewById(R.id.txt_checkbox)!!
        checkBoxNumView = view.findViewById(R.id.txt_checkbox_num)!!
        // The badge stays hidden until a selected page is shown.
        ScreenUtils.setViewVisibility(checkBoxNumView, View.INVISIBLE)

        // The button starts inactive, and ActivatedObserver later sets it from selectCountInRange.
        mTvDone.isActivated = false
        mTvDone.setOnClickListener {
            // Only true counts as in range, so null or false shows a toast with the chooser's
            // minimum pick count.
            if (model.selectCountInRange.value == true) {
                onDoneClick()
            } else {
                ToastUtils.showText(getString(R.string.b5w, ugcOption.minPickCount), Toast.LENGTH_SHORT)
            }
        }


        pagerAdapter = PreviewPagerAdapter()
        val wrappers = model.sortedSelection.value
        // If the sorted selection has no value yet, the pager gets no adapter and shows nothing.
        if (wrappers != null) {
            pagerAdapter.mEntityList = wrappers
            viewPager.adapter = pagerAdapter

            pagerAdapter.notifyDataSetChanged()
        }

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float,
                positionOffsetPixels: Int) {

            }

            // Syncs the checkbox and badge to the page, then publishes the page as currentPreview.
            // Only ImageInfo2 pages do this, so other media types leave the previous
            // currentPreview in place.
            override fun onPageSelected(position: Int) {
                val dataList = model.sortedSelection.value ?: return
                if (dataList.isEmpty()) {
                    return
                }
                val media = dataList[position]
                if (media.mediaInfo is ImageInfo2) {
                    val isSelect = media.selectStatus.isSelected
                    val pos = media.selectStatus.selectedPos
                    // The badge shows selectedPos as text, and -1 means the item has no order
                    // position.
                    if (isSelect && pos != -1) {
                        ScreenUtils.setViewVisibility(checkBoxNumView, View.VISIBLE)
                        checkBoxNumView.text = pos.toString()
                        checkBox.isSelected = true
                    } else {
                        ScreenUtils.setViewVisibility(checkBoxNumView, View.INVISIBLE)
                        checkBox.isSelected = false
                    }
                    //更新 “是否已选”和“被选的顺序” 状态到当前页
                    model.currentPreview.value = media
                }
            }
        })

        // 复选框
        checkBox.setOnClickListener {

            // Compared by equality with maxCount below, so a full selection blocks only adding and
            // deselecting still works.
            val currentCount = model.getSelectedCount()
            val maxCount = ugcOption.maxCount
            val currentItem = model.currentPreview.value

            // The activity check guards the `activity as Context` casts in the report calls below.
            if (activity == null || currentItem == null) {
                return@setOnClickListener
            }
            // selection is full
            if (currentCount == maxCount) {
                // At the limit, a selected item can still be toggled off, while an unselected one
                // gets a toast and an OUT_NUMBER report.
                if (currentItem.selectStatus.isSelected) {
                    model.toggleSelect(currentItem.mediaInfo.id)
                    //埋点，可以被选择
                    reportPublishClick(activity as Context,
                        MediaChooserResultDispatcher.chooserOption?.ugcType?.publishType,
                        PublishMediaClickStatus.SELECTABLE)
                } else {
                    ToastUtils.showText(getString(R.string.b5v, maxCount), Toast.LENGTH_SHORT)
                    reportPublishClick(activity as Context,
                        MediaChooserResultDispatcher.chooserOption?.ugcType?.publishType,
                        PublishMediaClickStatus.OUT_NUMBER)
                }
            } else {

                // Below the limit, an invalid file is never toggled and gets the size toast plus
                // an INVALID_FILE report. At the limit, this check is not reached.
                if (!currentItem.mediaInfo.isValid) {
                    onModelChanged(currentItem.mediaInfo)
                    reportPublishClick(activity as Context,
                        MediaChooserResultDispatcher.chooserOption?.ugcType?.publishType,
                        PublishMediaClickStatus.INVALID_FILE)
                } else {
                    //选择
                    model.toggleSelect(currentItem.mediaInfo.id)
                    //埋点，可以被选择
                    reportPublishClick(activity as Context,
                        MediaChooserResultDispatcher.chooserOption?.ugcType?.publishType,
                        PublishMediaClickStatus.SELECTABLE)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // Both observers follow the view's lifecycle, not the fragment's.
        viewModel?.sortedSelection?.observe(viewLifecycleOwner, ImageListObserver(this))
        // Because both observers are tied to viewLifecycleOwner, LiveData removes them when the
        // view is destroyed, so a recreated view gets fresh observers without duplicates.
        viewModel?.selectCountInRange?.observe(viewLifecycleOwner, ActivatedObserver(this))

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.o2, container, false)
    }

    /**
     * Adds nothing beyond the base teardown, and the observers above are detached through
     * viewLifecycleOwner.
     */
    override fun onDestroyView() {

        super.onDestroyView()

    }
}
