/*
 * Binds one media cell of a chooser grid: a thumbnail, a checkbox with a selection number, and two
 * overlays. One overlay covers items whose MediaInfo is not valid, the other covers unselected
 * items once the selection is full. Selection state comes in through MediaInfoViewEntity and the
 * selected count from TestChooserViewModel. Checkbox and cell taps are handed to GridListener.
 * After the shared work, bind calls the subclass hooks onBindChooser and onBindMedia whenever the
 * fragment has an activity, while the update methods refresh overlays and the number without a
 * full bind.
 */
package com.bytedance.testchooser.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.uilib.blur.ScreenUtils
import com.bytedance.testchooser.GridListener
import com.bytedance.testchooser.MediaChooserResultDispatcher
import com.bytedance.testchooser.model.MediaInfo
import com.bytedance.testchooser.model.MediaInfoViewEntity
import com.bytedance.testchooser.model.SelectStatus
import com.bytedance.testchooser.utils.PublishMediaClickStatus
import com.bytedance.testchooser.utils.reportPublishClick
import com.bytedance.testchooser.utils.setBadgeState
import com.bytedance.testchooser.viewmodel.TestChooserViewModel
import com.bytedance.mediachooser.MediaChooserParams
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.page.BaseDialogFragment
import java.io.File

/**
 * Inflates R.layout.q5 into the parent without attaching it, as RecyclerView requires, so every
 * subclass shares the same cell layout.
 */
abstract class MediaItemViewHolder(
    val fragment: BaseDialogFragment,
    val dragListener: GridListener,
    val mediaChooserViewModel: TestChooserViewModel,
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.q5, parent, false)
) {

    val TAG = "Media Chooser VH: "

    var bindPosition: Int = -1

    /**
     * Read once when the holder is built, so a later reassignment of
     * MediaChooserResultDispatcher.chooserOption is not seen here; null turns off the
     * full-selection overlay in bind.
     */
    var chooserOption: MediaChooserParams? = MediaChooserResultDispatcher.chooserOption

    lateinit var ivThumb: SSImageView
    lateinit var ivCheckbox: ImageView
    lateinit var tvNum: TextView
    lateinit var foreViewOverCount: View
    lateinit var foreViewOverOption: View
    lateinit var txtGifOrVideoTip: TextView

    /**
     * Each id must exist in R.layout.q5 or the !! fails at construction; the overlays and tip
     * start hidden until bind decides otherwise.
     */
    init {
        ivThumb = itemView.findViewById(R.id.iv_thumb)!!
        ivCheckbox = itemView.findViewById(R.id.iv_checkbox)!!
        tvNum = itemView.findViewById(R.id.tv_num)!!
        foreViewOverCount = itemView.findViewById(R.id.v_fore_over_count)!!
        foreViewOverOption = itemView.findViewById(R.id.v_fore_over_option)!!
        txtGifOrVideoTip = itemView.findViewById(R.id.txt_gif_or_video_tip)!!
        ScreenUtils.setViewVisibility(foreViewOverCount, View.GONE)
        ScreenUtils.setViewVisibility(foreViewOverOption, View.GONE)
        ScreenUtils.setViewVisibility(txtGifOrVideoTip, View.GONE)
    }

    fun updateOverOption(mediaInfo: MediaInfo) {
        setViewVisible(foreViewOverOption, !mediaInfo.isValid)
    }

    fun updateOverCountVisibility(selectStatus: SelectStatus) {
        setViewVisible(foreViewOverCount, !selectStatus.numValid)
    }

    /**
     * Selected cells get their number shown and the full-selection overlay cleared while the
     * checkbox state is left as it is; unselected cells go through setChecked(false), which clears
     * the checkbox and hides the number.
     */
    fun updateSelectStatus(selectStatus: SelectStatus) {
        if (selectStatus.isSelected) {
            ScreenUtils.setViewVisibility(foreViewOverCount, View.GONE)
            ScreenUtils.setViewVisibility(tvNum, View.VISIBLE)
            tvNum.text = selectStatus.selectedPos.toString()
        } else {
            setChecked(false)
        }
    }

    fun setChecked(checked: Boolean) {
        if (checked) {
            ivCheckbox.isSelected = true
            ScreenUtils.setViewVisibility(tvNum, View.VISIBLE)

        } else {
            ivCheckbox.isSelected = false
            ScreenUtils.setViewVisibility(tvNum, View.GONE)
        }
    }

    private fun setViewVisible(view: View, visible: Boolean) {
        if (visible) {
            ScreenUtils.setViewVisibility(view, View.VISIBLE)

        } else {
            ScreenUtils.setViewVisibility(view, View.GONE)
        }
    }

    open fun bind(viewEntity: MediaInfoViewEntity, position: Int) {
        // Cleared first because holders are recycled, so an overlay left visible by an earlier
        // item does not stay on a cell that no longer qualifies.
        ScreenUtils.setViewVisibility(foreViewOverCount, View.GONE)
        val mediaInfo: MediaInfo = viewEntity.mediaInfo
        val selectStatus: SelectStatus = viewEntity.selectStatus
        val thumbImagePath = mediaInfo.thumbImagePath
        val targetFile: File?
        // The thumbnail path is preferred and the full image path is the fallback. With neither,
        // the thumbnail is cleared and the rest of the cell is still bound.
        if (!thumbImagePath.isNullOrEmpty()) {
            targetFile = File(thumbImagePath)
        } else {
            val mediaPath = mediaInfo.imagePath
            targetFile = if (mediaPath.isNullOrEmpty()) null else File(mediaPath)
        }
        ivThumb.loadFile(targetFile)
        if (mediaInfo.isValid) {
            ScreenUtils.setViewVisibility(foreViewOverOption, View.GONE)
        } else {
            ScreenUtils.setViewVisibility(foreViewOverOption,View.VISIBLE)
        }
        if (selectStatus.isSelected) {
            this.setViewVisible(foreViewOverCount, false)
            setChecked(true)
            tvNum.text = selectStatus.selectedPos.toString()
        } else {
            setChecked(false)
            // Example: with pickCount 9 and 9 items selected, every unselected cell shows the
            // overlay; at 8 it stays hidden from the reset above. The test is equality, so a count
            // above pickCount does not show it.
            val selectedCount: Int = mediaChooserViewModel.getSelectedCount()
            if (null != chooserOption && selectedCount == chooserOption!!.pickCount) {
                this.setViewVisible(foreViewOverCount, true)
            }
        }
        // With no attached activity both hooks are skipped for this bind, so listeners they set on
        // the overlays in an earlier bind stay in place.
        fragment.activity?.let {
            onBindChooser(it, chooserOption)
            onBindMedia(it, mediaInfo, chooserOption)
        }
        ivCheckbox.setOnClickListener(object :
            ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
            override fun onThrottledClick(v: View?) {
                if (v != null) {
                    dragListener.onCheckClick(viewEntity)
                    val publishType = chooserOption?.ugcType?.publishType
                    reportPublishClick(
                        fragment.activity as Context,
                        publishType, PublishMediaClickStatus.SELECTABLE
                    )
                    // Runs after onCheckClick, so the badge reads selectStatus as it stands
                    // after that call.
                    setBadgeState(tvNum, selectStatus.isSelected, selectStatus.selectedPos)
                }
            }

        })
        // A tap on the cell outside the checkbox passes the same entity to
        // GridListener.onItemClick.
        itemView.setOnClickListener(object :
            ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
            override fun onThrottledClick(v: View?) {
                if (v != null) {
                    dragListener.onItemClick(viewEntity)
                }
            }

        })
    }

    abstract fun onBindChooser(context: Context, chooserConfig: MediaChooserParams?)

    abstract fun onBindMedia(context: Context, mediaInfo: MediaInfo, chooserConfig: MediaChooserParams?)

}
