/*
 * Shows the available languages as a two-column grid. setupViews builds a multi-type adapter, with
 * one binder for locale entities and one for a snapshot card, and fills it from
 * LocaleSelectionManager. The snapshot card is appended only when a language was already chosen
 * and the app locale is not en_in. Tapping a locale marks it as the only selected item and passes
 * it to the base class's switchToLocale. The language tab is logged on the first resume and each
 * time the fragment is shown again.
 */
package com.ss.android.buzz.selectlanguage.dialog

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.application.app.core.AppController
import com.ss.android.application.app.core.util.log.base.Log2
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.selectlanguage.LanguageSpanDecorator
import com.ss.android.buzz.selectlanguage.data.LocaleSnapshot
import com.ss.android.buzz.selectlanguage.util.LanguageEventLogger
import com.ss.android.buzz.selectlanguage.util.LocaleSelectionManager
import com.ss.android.buzz.selectlanguage.view.LanguageLinearLayout
import com.ss.android.buzz.selectlanguage.viewholder.LanguageItemViewBinder
import com.ss.android.buzz.selectlanguage.viewholder.LanguageSwitchViewBinder
import com.ss.android.framework.locale.SettingLocaleEntity
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.app.LocaleUtils

class LanguageSelectionDialog : BaseSelectLanguageDialog() {

    companion object {
        /**
         * Packs every option under the base class's keys, so onArgumentsReceived can restore them.
         */
        fun newInstance(
            canDismiss: Boolean,
            showWithAnimation: Boolean,
            dismissWithAnimation: Boolean,
            position: String,
            iconPosition: Int,
            viewTab: String
        ): LanguageSelectionDialog {
            val dialog = LanguageSelectionDialog()
            val arguments = Bundle()
            arguments.putBoolean(KEY_CAN_DISMISS, canDismiss)
            arguments.putBoolean(KEY_SHOW_WITH_ANIMATION, showWithAnimation)
            arguments.putBoolean(KEY_DISMISS_WITH_ANIMATION, dismissWithAnimation)
            arguments.putString(sPosition, position)
            arguments.putInt(KEY_ICON_POSITION, iconPosition)
            arguments.putString(sViewTab, viewTab)
            dialog.arguments = arguments

            return dialog
        }
    }

    /**
     * Looked up from the current view on each call, so both return null until the view exists.
     */
    override fun getOuterLayout(): View? {
        return view?.findViewById<LinearLayout>(R.id.language_outer_layout)
    }

    override fun getInnerLayout(): View? {
        return view?.findViewById<LanguageLinearLayout>(R.id.language_inner_layout)
    }

    private lateinit var adapter: LanguageSpanDecorator
    override fun onResume() {
        super.onResume()
        // The flag stops later resumes from logging again; a re-show is logged by onHiddenChanged
        // instead.
        if (!hasShownOnFirstResume) {
            hasShownOnFirstResume = true
            LanguageEventLogger.logLanguageTab(
                context, position, viewTab
            )
            Log2.warn(KEY, "first onVisible show dialog")
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            LanguageEventLogger.logLanguageTab(
                context, position, viewTab
            )
            Log2.warn(KEY, "onHiddenChanged show dialog")
        }
    }

    override fun setupViews(view: View) {
        super.setupViews(view)
        adapter = LanguageSpanDecorator().apply {
            register(
                SettingLocaleEntity::class.java,
                LanguageItemViewBinder(this@LanguageSelectionDialog)
            )
            register(
                LocaleSnapshot::class.java,
                LanguageSwitchViewBinder(this@LanguageSelectionDialog)
            )
        }
        // Uses two columns with vertical scrolling; SpacingItemDecoration assumes this count when
        // it picks the first and last rows.
        requireView().findViewById<RecyclerView>(R.id.language_layout)!!.apply {
            val glm = GridLayoutManager(this@LanguageSelectionDialog.context, 2)
            glm.setOrientation(GridLayoutManager.VERTICAL)
            layoutManager = glm
            adapter = this@LanguageSelectionDialog.adapter
        }
        // Puts 24 dp below the last row and 6 dp above the first row.
        requireView().findViewById<RecyclerView>(R.id.language_layout)!!.addItemDecoration(
            SpacingItemDecoration(
                ScreenUtils.dpToPx(24).toInt(), ScreenUtils.dpToPx(6).toInt()
            )
        )
        val entities: MutableList<Any> = mutableListOf(
        )
        entities.addAll(LocaleSelectionManager.listLocaleEntities())

        // the switch card is not offered when the app locale is en_in
        val show = BuzzSPModel.hasSelectLanguage.value
        // The comparison ignores case, so en_IN also hides the card.
        if (show && !"en_in".equals(LocaleUtils.toLocaleString((AppController.getInstance().locale)), true)) {
            entities.add(LocaleSnapshot())
        }

        // Locales are added first, so the optional card, when present, is always the last item.
        adapter.setItems(entities)
        adapter.notifyDataSetChanged()
    }

    override fun onLocaleSelected(entity: SettingLocaleEntity, canRetry: Boolean) {
        // Clears every locale's flag and then marks the tapped one, so only it stays marked; the
        // grid is redrawn before the switch starts.
        adapter.items.forEach {
            if (it is SettingLocaleEntity) {
                it.selected = false
            }
        }
        entity.selected = true
        adapter.notifyDataSetChanged()
        switchToLocale(entity)
    }

    override fun getLayoutId(): Int {
        return R.layout.iq
    }
}
