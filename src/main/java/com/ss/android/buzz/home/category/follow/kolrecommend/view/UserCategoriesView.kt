/*
 * Shows a title and a wrapping flow of category chips that each open a category route.
 * bindCategories clears and refills the flow, then adds a one-shot pre-draw listener that runs
 * after layout. That listener swaps the tail for an expand item if the flow hides chips, and it
 * drops a final chip that overlaps the fold button. Expanding lifts the flow's line limit and
 * rebinds, showing the fold button. Folding sets the limit to two and rebinds, hiding the button
 * again.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.view

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.home.category.follow.KOLScene
import com.ss.android.buzz.home.category.follow.kolrecommend.data.UserCategoriesInfo
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.HorizontalFlowLayout
import com.ss.android.uilib.base.SSImageView

class UserCategoriesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        // Inflates pr into this view itself and gives it full width, content height and a fixed
        // background color.
        inflate(context, R.layout.pr, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        setBackgroundColor(Color.parseColor("#f5f6f6"))
    }

    fun bindCategories(
        eventParamHelper: EventParams,
        scene: KOLScene,
        userCategoriesInfo: UserCategoriesInfo
    ) {
        findViewById<TextView>(R.id.tv_category_title)!!.text = userCategoriesInfo.categoryTitle

        // Clearing first keeps the rebinds from expand and fold from duplicating chips.
        findViewById<HorizontalFlowLayout>(R.id.user_categories_flow)!!.removeAllViews()
        // A null category list leaves the flow empty, though the title is still set.
        userCategoriesInfo.userCategories?.forEach {
            val context = context
            val child = View.inflate(context, R.layout.u9, null).apply {
                findViewById<TextView>(R.id.tv_category_name)!!.text = it.categoryName
                // Each click opens the category route with four things: a new EventParams built
                // from eventParamHelper and UserCategoriesBinder's name, the scene id, the chip's
                // name as title and the category itself.
                setOnClickListener { _ ->
                    SmartRouter.buildRoute(this.context, "//buzz/kol_user_category")
                        .withParam(
                            "arouter_extra_bundle_9527",
                            EventParams(eventParamHelper, UserCategoriesBinder::class.java.name).attachToBundle(null)
                        )
                        .withParam(
                            "scene_id",
                            scene.sceneId
                        )
                        .withParam(
                            "title",
                            it.categoryName
                        )
                        .withParam(
                            "user_category",
                            it
                        )
                        .open()
                }
            }
            findViewById<HorizontalFlowLayout>(R.id.user_categories_flow)!!.addView(child)
        }

        val viewTreeObserver = viewTreeObserver
        // Runs on the next pre-draw pass, so the flow's child counts are read after it has been
        // laid out.
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Some categories did not fit: insert an expand item before the last visible ones
                if (findViewById<HorizontalFlowLayout>(R.id.user_categories_flow)!!.childCount > findViewById<HorizontalFlowLayout>(
                        R.id.user_categories_flow
                    )!!.visibleChildCount
                ) {
                    val context = context
                    val moreItemView = View.inflate(context, R.layout.ps, null)
                    moreItemView.setOnClickListener {
                        findViewById<HorizontalFlowLayout>(R.id.user_categories_flow)!!.setMaxLine(
                            Int.MAX_VALUE
                        )
                        // The rebind repopulates the flow under the raised limit and registers a
                        // fresh pre-draw listener for the new layout.
                        bindCategories(
                            eventParamHelper,
                            scene,
                            userCategoriesInfo
                        )

                        // Inside apply the receiver is the fold button, so the nested findViewById
                        // finds the button itself.
                        findViewById<SSImageView>(R.id.fold_category)!!.apply {
                            visibility = View.VISIBLE
                            findViewById<SSImageView>(R.id.fold_category)!!.setOnClickListener { _ ->
                                this@UserCategoriesView.findViewById<HorizontalFlowLayout>(R.id.user_categories_flow)!!.setMaxLine(
                                    2
                                )
                                // Resetting the limit to two and rebinding collapses the list
                                // again, and the new pre-draw pass may insert the expand item once
                                // more.
                                bindCategories(
                                        eventParamHelper,
                                        scene,
                                        userCategoriesInfo
                                    )
                                findViewById<SSImageView>(R.id.fold_category)!!.apply {
                                    visibility = View.GONE
                                }
                            }
                        }
                    }
                    val flow = findViewById<HorizontalFlowLayout>(R.id.user_categories_flow)!!
                    // With fewer than two visible chips there is no slot for the expand item, so
                    // the flow is left as it is.
                    if (flow!!.visibleChildCount >= 2) {
                        moreItemView.let {
                            // For example, with 10 chips and 6 visible, the expand item goes to
                            // index 4. If visibleChildCount still reads 6, childCount is now 11
                            // and views 5 to 9 are removed. That leaves 6 children, with the
                            // expand item second to last.
                            flow.addView(it, flow.visibleChildCount - 2)
                            flow.removeViews(
                                flow.visibleChildCount - 1,
                                flow.childCount - flow.visibleChildCount
                            )
                        }
                    }
                }

                // Drop the last item if it overlaps the fold button
                val flow = findViewById<HorizontalFlowLayout>(R.id.user_categories_flow)!!
                if (flow!!.childCount > 0) {
                    val r1 = Rect()
                    val lastIndex = flow.childCount - 1
                    val lastChild = flow.getChildAt(lastIndex)
                        ?: throw IndexOutOfBoundsException("Index: $lastIndex, Size: ${flow.childCount}")
                    // Both rects are in screen coordinates, so the chip and the fold button can be
                    // compared whatever their parents are.
                    lastChild.getGlobalVisibleRect(r1)
                    val r2 = Rect()
                    findViewById<SSImageView>(R.id.fold_category)!!.getGlobalVisibleRect(r2)
                    // At most one chip, the last, is removed per pass.
                    if (r1.intersect(r2)) {
                        flow.removeViewAt(flow.childCount - 1)
                    }
                }

                // The observer captured at bind time may no longer be alive; then the view's
                // current observer is used, so the listener still runs only once.
                if (viewTreeObserver.isAlive) {
                    viewTreeObserver.removeOnPreDrawListener(this)
                } else {
                    this@UserCategoriesView.viewTreeObserver.removeOnPreDrawListener(
                        this
                    )
                }
                // Returning true lets the current frame draw with the adjusted children.
                return true
            }
        })
    }
}
