/*
 * A non-cancelable dialog that lists updated terms and records that the user accepted them.
 * onCreate reads version numbers and business data from the arguments and closes at once if the
 * data is invalid. It then checks, off the main thread, whether the configured show version for
 * scene 54 is newer than the stored one, and either logs a show event or closes. setupViews fills
 * the title, message, button text and term list from the business data. Tapping confirm stores the
 * show version, reports it in the background, closes the dialog and logs a click event. The layer
 * methods answer with fixed values, the page names and the current rules.
 */
package com.ss.android.buzz.privacy.ui.termupdate

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.privacy.TermUpdateReportCoroutine
import com.ss.android.buzz.privacy.model.TermUpdateDialogBusinessData
import com.ss.android.buzz.privacy.model.TermUpdateUtils
import com.ss.android.buzz.view.dialog.BaseDialogFragment
import com.ss.android.helolayer.Layer
import com.ss.android.helolayer.LayerConfigManager
import com.ss.android.helolayer.config.ShowRules
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.SSTextView
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TermUpdateDialog : BaseDialogFragment(), Layer {

    companion object

    private lateinit var termsList: RecyclerView
    private lateinit var confirmView: SSTextView
    private lateinit var descriptionView: SSTextView
    private lateinit var titleView: SSTextView

    // Show version of the term notice, read from the arguments
    private var showVersion: Int? = 0

    // Reported together with the show version when the user confirms
    private var layerId: Int? = 0
    private var layerVersion: Int? = 0
    /**
     * Stays null when the arguments carry no data; in that case onCreate closes the dialog and
     * setupViews leaves the views unfilled.
     */
    private var businessData: TermUpdateDialogBusinessData? = null

    /**
     * Same scene id that onCreate uses to look up the layer config and that the confirm report
     * sends.
     */
    private var sceneId: Int = 54
    /**
     * Returned by onGranted and replaced whenever onDenied is called.
     */
    private var pageNames: List<String> = listOf("PopularFeedFragment")
    private var layerConfig: ShowRules = TermUpdateLayerConfig()

    /**
     * Fixed default rules: not enabled, repeatable, no show limit (Int.MAX_VALUE) and a delay
     * interval of 10.
     */
    private class TermUpdateLayerConfig : ShowRules {
        private var enabled: Boolean = false
        override fun isEnabled(): Boolean {
            return enabled
        }

        private var cancelable: Boolean = true
        override fun isRepeatable(): Boolean {
            return cancelable
        }

        private var maxCount: Int = Int.MAX_VALUE
        override fun getMaxShowNumber(): Int = maxCount

        override fun getDelayShowInterval(): Int {
            return 10
        }
    }

    override fun onGranted(): List<String> {
        return pageNames
    }

    override fun getShowCount(): Int {
        return sceneId
    }

    override fun isAllowed(): Boolean {
        return false
    }

    override fun getConfig(): ShowRules {
        return layerConfig
    }

    /**
     * Replaces the rules that getConfig returns afterwards.
     */
    override fun setConfig(config: ShowRules) {
        layerConfig = config
    }

    override fun onDenied(names: List<String>) {
        pageNames = names
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Back presses and outside taps cannot close the dialog, so it closes only through confirm
        // or through a dismiss() in code.
        dialog?.setCancelable(false)
    }

    override fun getLayerName(): String {
        return "TermNoticeDialog"
    }

    override fun getLayoutId(): Int {
        return R.layout.s1
    }

    override fun isValid(): Boolean {
        return true
    }

    override fun isCurrent(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there are no arguments, all three version fields become null. A null showVersion
        // makes the confirm tap skip saving and reporting.
        this.showVersion = arguments?.getInt("term_update_dialog_show_version", 0)
        this.layerId = arguments?.getInt("term_update_dialog_layer_id", 0)
        this.layerVersion = arguments?.getInt("term_update_dialog_layer_version", 0)
        this.businessData = arguments?.getParcelable<TermUpdateDialogBusinessData>("term_update_dialog_business_data")
        // Returning here means the version check below never runs for invalid data.
        if (!TermUpdateUtils.isValid(this.businessData)) {
            dismiss()
            return
        }
        launch(ThreadPools.commonDispatcher) {
            val layerBean = LayerConfigManager.getLayerConfig(54)
            // A missing layer config counts as version 0. Example: config 3 and stored 2 logs a
            // show event, while config 2 and stored 2 closes the dialog.
            val configShowVersion = layerBean?.showVersion ?: 0
            val showVersion = BuzzSPModel.termUpdateNoticeDialogMaxShowVersion.value
            // Only show the notice when the configured version is newer than the last confirmed one
            if(configShowVersion > showVersion) {
                // The payload is the list of enKey values turned into a string, such as "[a, b]".
                // An empty or missing list gives "[]".
                sendEvent(BuzzStatEvents.TermsPrivacyUpdateShowEvent((businessData?.termPrivacyTextList?.map { it.enKey } ?: emptyList<String>()).toString()))
            }
            else {
                // The check runs on a background dispatcher, so the dismiss is sent back to the
                // main dispatcher.
                launch(ThreadPools.mainDispatcher) {
                    dismiss()
                }
            }
        }
    }

    override fun setupViews(view: View) {
        // The !! calls mean the layout must contain all four ids, or setupViews throws.
        confirmView = view.findViewById(R.id.tvConfirm)!!
        descriptionView = view.findViewById(R.id.tvDescription)!!
        titleView = view.findViewById(R.id.tvTitle)!!
        termsList = view.findViewById(R.id.rvUpdateTerms)!!

        // Inside run, title, message, confirmDesc and termPrivacyTextList are the business data's
        // own fields.
        businessData?.run {
            titleView.text = title
            descriptionView.text = message
            confirmView.text = confirmDesc
            // The dialog is passed as the fragment so each row can start the browser from its
            // activity.
            val adapter = TermUpdateAdapter(termPrivacyTextList, this@TermUpdateDialog)
            termsList.adapter = adapter
            termsList.layoutManager = LinearLayoutManager(view.context)
            // The divider is added only when the drawable resolves.
            ContextCompat.getDrawable(view.context, R.drawable.a8d)?.let {
                termsList.addItemDecoration(TermUpdateDividerDecoration(it))
            }
        }

        confirmView.setOnClickListener {
            // The version is saved before the report is sent, so the next onCreate check uses it
            // whatever the report's outcome.
            showVersion?.let { curShowVersion->
                BuzzSPModel.termUpdateNoticeDialogMaxShowVersion.value = curShowVersion
                // GlobalScope keeps the report running after the dialog is dismissed. Its success
                // and error callbacks are empty, so the result is not used.
                GlobalScope.launch(ThreadPools.apiDispatcher) {
                    TermUpdateReportCoroutine(
                        layerId = layerId ?: 0,
                        sceneId = sceneId,
                        layerVersion = layerVersion ?: 0,
                        showVersion = curShowVersion,
                        timeStampMillis = System.currentTimeMillis(),
                        successCallback = {},
                        errorCallback = {}
                    )
                }
            }
            dismiss()
            // Same enKey payload as the show event.
            sendEvent(BuzzStatEvents.TermsPrivacyUpdateYesClickEvent((businessData?.termPrivacyTextList?.map { it.enKey } ?: emptyList<String>()).toString()))
            onShowFailed()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
