package com.ss.android.buzz.feed.component.interactionbar

import android.content.Context
import com.ss.android.buzz.ActionSwitch
import com.ss.android.buzz.BuzzActionListener
import com.ss.android.buzz.feed.component.action.ComponentEvent
import com.ss.android.buzz.feed.component.observer.Observable
import com.ss.android.detailaction.PagePosition
import com.ss.android.view.BuzzSayHeloView
import java.util.Locale

interface IBuzzActionBarContract {

    /**
     * One constant per button on the bar, in declaration order.
     */
    enum class ActionType {
        DIG_VIEW,
        COMMENT_VIEW,
        WHATSAPP_SHARE_VIEW,
        FAV_VIEW,
        BURY_VIEW,
        SAY_HELO
    }

    interface ActionBarPresenter : BuzzActionListener, Observable<ComponentEvent> {
        /**
         * State is a nullable Boolean, so null is a legal value distinct from false. The page
         * position defaults to null, the state to null and the flag to false.
         */
        fun bindAction(actionType: ActionType, pagePosition: PagePosition? = null, state: Boolean? = null, flag: Boolean = false)

        fun bindPosition(position: Int)

        fun clearActions()

        fun refreshActions()

        fun setBarState(buzzActionModel: BuzzActionModel)

        fun setVisible(visible: Boolean)

        /**
         * Payload is an untyped Object left for implementations to interpret.
         */
        fun updateBarState(buzzActionModel: BuzzActionModel, payload: Any?)

        /**
         * Takes both flags at once, unlike setVisible with visibility only.
         */
        fun updateVisibility(enabled: Boolean, visible: Boolean)
    }

    interface ActionBarView {
        var presenter: ActionBarPresenter

        val ctx: Context

        /**
         * Here state is a primitive Boolean, so null cannot reach the view.
         */
        fun updateAction(actionType: ActionType, data: Int, isSame: Boolean, actionControl: ActionSwitch, isAnimate: Boolean)

        fun bindData(data: BuzzActionModel)

        var theme: Int

        var locale: Locale

        var mIsFromAd: Boolean

        fun setVEnabled(enabled: Boolean)

        var vVisibility: Int

        val sayHeloView: BuzzSayHeloView?
    }
}
