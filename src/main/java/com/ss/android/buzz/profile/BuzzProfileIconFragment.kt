/*
 * Shows a list of profile icons. It inflates a layout and reads a parcelable icon widget model
 * from the "menus" argument. It then hands the icon_list RecyclerView to a ProfileIconController,
 * which loads the filtered icons. The controller is created in onViewCreated and kept until
 * onDestroy, where its tips are hidden before the fragment is torn down.
 */
package com.ss.android.buzz.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.buzz.profile.helper.ProfileIconController
import com.ss.android.buzz.profile.helper.filterIcon
import com.ss.android.uilib.base.page.BaseFragment
import me.drakeet.multitype.MultiTypeAdapter

class BuzzProfileIconFragment : BaseFragment() {

    private val adapter: MultiTypeAdapter by lazy { SafeMultiTypeAdapter() }
    private var helper: ProfileIconController? = null

    override fun onDestroy() {
        // The helper stays null if no context was available when the view was created, so this
        // call is skipped then.
        helper?.setTipsVisible(false)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bi, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The model is null when no "menus" argument was passed; the controller then gets a null
        // widgetModel and loads no icons.
        val model = arguments?.getParcelable<BuzzProfileIconWidgetModel>("menus")
        context?.let {
            val recyclerView: RecyclerView = requireView().findViewById(R.id.icon_list)!!
            helper = ProfileIconController(it, recyclerView, pageStatistic).apply {
                widgetModel = model
                model?.iconList?.let {
                    loadIcons(it.filterIcon())
                }
            }
        }
    }
}
