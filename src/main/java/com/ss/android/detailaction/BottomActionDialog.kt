/*
 * Shows a bottom-anchored dialog that slides in and out along translationY over 250 ms and posts
 * ShowEvent and DismissEvent on the default EventBus. onCreate inflates layoutId, stretches the
 * window to full width at the bottom and calls initViews, which attaches a vertical RecyclerView
 * whose adapter makes one row per inner list of items and hands each row to bindItems, a hook that
 * does nothing here. setData must come after onCreate, because it uses dialogRecyclerView, and the
 * adapter reads items, which throws until setData has assigned it.
 */
package com.ss.android.detailaction

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.res.Resources
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.uilib.dialog.BaseDialog
import com.ss.android.uilib.recyclerview.SpaceItemDecoration
import com.ss.android.utils.compat.DisplayCompat
import org.greenrobot.eventbus.EventBus

open class BottomActionDialog(
        protected val activity: Activity,
        private val animated: Boolean,
        protected val listener: ItemActionListener<ActionItem, BottomActionDialog>
) : BaseDialog(activity, R.style.a2i) {

    /**
     * Null until onCreate inflates it; animateSlide and dismiss use this to choose between
     * animating and calling the base dialog directly.
     */
    var dialogLayout: View? = null
    val resources: Resources = activity.resources
    var screenWidth = 0

    protected open val layoutId: Int = R.layout.a3

    lateinit var dialogRecyclerView: RecyclerView
    lateinit var items: List<List<ActionItem>>
    lateinit var cancelBtn: TextView

    /**
     * Each outer row inflates R.layout.a2 with its own nested RecyclerView, so subclasses decide
     * in bindItems how one inner list is laid out.
     */
    protected open val adapter: RecyclerView.Adapter<ItemViewHolder> = object : RecyclerView.Adapter<ItemViewHolder>() {

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val rv = holder.recyclerView
            bindItems(rv, items[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.a2, parent, false)
            return ItemViewHolder(itemView)
        }
    }

    protected open fun getItemDecoration(): RecyclerView.ItemDecoration {
        return SpaceItemDecoration()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        dialogLayout?.apply {
            // measure(0, 0) measures with UNSPECIFIED in both directions, so measuredHeight is the
            // content's natural height; shifting the layout down by that much hides it before the
            // slide-in starts.
            measure(0, 0)
            translationY = measuredHeight.toFloat()
        }
    }

    /**
     * For a dialog that has not been created yet, super.show runs onCreate first, so dialogLayout
     * exists by the time animateSlide checks it.
     */
    override fun show() {
        super.show()
        animateSlide(true)
        EventBus.getDefault().post(ShowEvent())
    }

    override fun dismiss() {
        if (dialogLayout != null) {
            animateSlide(false)
            // fallback in case the slide-out animation never finishes
            dialogLayout?.postDelayed({
                if (isShowing) {
                    super@BottomActionDialog.dismiss()
                }
            }, (250 * 2).toLong())
        } else {
            super.dismiss()
        }
        // The event is posted at once, before the slide-out has finished and the window has
        // actually gone.
        EventBus.getDefault().post(DismissEvent())
    }

    open fun initViews() {
        dialogRecyclerView = dialogLayout!!.findViewById<RecyclerView>(R.id.recyclerView)!!
        dialogRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        dialogRecyclerView.setHasFixedSize(true)
        dialogRecyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        dialogRecyclerView.adapter = adapter
        dialogRecyclerView.addItemDecoration(getItemDecoration())

        cancelBtn = dialogLayout!!.findViewById<TextView>(R.id.cancel_btn)!!
        cancelBtn.setOnClickListener { v -> onCancelClick(v) }
    }

    fun onCancelClick(v: View) {
        if (this.isActivityAlive) {
            this.dismiss()
        }
    }

    /**
     * The work is posted so that it runs after layout and the height is known; a height of zero or
     * less falls back to the screen height. For example, a 600 px layout shows by moving from 600
     * to 0 and hides by moving from 0 to 600, after which the end or cancel callback closes the
     * dialog through the base class.
     */
    private fun animateSlide(show: Boolean) {
        if (dialogLayout != null) {
            dialogLayout?.post {
                var height = dialogLayout!!.height.toFloat()
                if (height <= 0) {
                    height = ScreenUtils.getScreenHeight(context).toFloat()
                }
                val animator: ObjectAnimator
                if (show) {
                    animator = ObjectAnimator.ofPropertyValuesHolder(dialogLayout, PropertyValuesHolder.ofFloat("translationY", height, 0f))
                } else {
                    animator = ObjectAnimator.ofPropertyValuesHolder(dialogLayout, PropertyValuesHolder.ofFloat("translationY", 0f, height))
                    animator.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animator: Animator) {

                        }

                        override fun onAnimationEnd(animator: Animator) {
                            super@BottomActionDialog.dismiss()
                        }

                        override fun onAnimationCancel(animator: Animator) {
                            super@BottomActionDialog.dismiss()
                        }

                        override fun onAnimationRepeat(animator: Animator) {

                        }
                    })
                }
                animator.duration = 250
                animator.start()
            }
        } else {
            // Without a layout there is nothing to move, so the base show or dismiss runs
            // immediately.
            if (show) {
                super.show()
            } else {
                super.dismiss()
            }
        }
    }

    open fun getExtraPadding(): Int {
        return 0
    }

    open fun getColumnCount(): Int {
        return 0
    }

    /**
     * Replaces the row lists and redraws every row; this needs initViews to have run already, or
     * the lateinit dialogRecyclerView throws.
     */
    fun setData(data: List<List<ActionItem>>) {
        this.items = data

        dialogRecyclerView.adapter?.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialogLayout = LayoutInflater.from(context).inflate(layoutId, null)
        setContentView(dialogLayout!!)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // The window's display width is stored in screenWidth for subclasses; the window itself is
        // then set to full width and content height, anchored at the bottom.
        val display = this.window!!.windowManager.defaultDisplay
        val sizePoint = Point()
        DisplayCompat.getSize(display, sizePoint)
        screenWidth = sizePoint.x
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window!!.setGravity(Gravity.BOTTOM)
        initViews()
        dialogLayout!!.requestFocus()
    }

    class ShowEvent
    class DismissEvent

    /**
     * Both type parameters are contravariant, so a listener declared for ActionItem and
     * BottomActionDialog also fits where a listener for their subtypes is expected.
     */
    interface ItemActionListener<in T : ActionItem, in P : BottomActionDialog> {
        fun onItemAction(dialog: P, view: View, actionItem: T)
    }

    protected open fun bindItems(recyclerView: RecyclerView, list: List<ActionItem>) {

    }

    protected class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The row layout must contain R.id.recyclerView, or the non-null assertion throws when the
         * holder is created.
         */
        val recyclerView: RecyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)!!
    }

    companion object
}
