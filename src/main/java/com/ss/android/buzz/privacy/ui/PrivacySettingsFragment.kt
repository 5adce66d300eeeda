/*
 * Shows the privacy settings screen: a RecyclerView of privacy rows fed by the view model's
 * repository, plus a separate contact-syncing switch. Each list emission becomes privacy rows with
 * a divider and safety header inserted, then a block-link row last, and its diff is posted to the
 * recycler. A tapped row goes through PrivacyItemToggleListener, which flips the item, updates the
 * repository and sends the new option value. The contact switch keeps
 * BuzzModelConfig.buzzContactPermStatus in step and requests the permission when it is missing.
 */
package com.ss.android.buzz.privacy.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.application.app.permission.PermissionHelper
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.buzz.permission.requestContactPermission
import com.ss.android.buzz.privacy.PrivacyManager
import com.ss.android.buzz.privacy.model.PrivacyDividerItem
import com.ss.android.buzz.privacy.model.PrivacyItem
import com.ss.android.buzz.privacy.model.PrivacyTextHeaderItem
import com.ss.android.buzz.privacy.model.PrivacyTitleItem
import com.ss.android.buzz.privacy.viewmodel.PrivacyViewModel
import com.ss.android.buzz.privacy.viewmodel.PrivacyViewModelFactory
import com.ss.android.buzz.view.TransparentActivity
import com.ss.android.framework.page.BasePageFragment
import com.ss.android.framework.permission.PermissionCallback
import com.ss.android.uilib.recyclerview.ColorDividerDecoration

class PrivacySettingsFragment : BasePageFragment() {
    /**
     * These lateinit fields are assigned in onViewCreated, so touching any of them before the view
     * exists throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: PrivacyViewModel
    lateinit var diffUtil: PrivacyDiffCallback
    lateinit var buzzPrivacySettingsRecyclerView: RecyclerView
    private lateinit var contactSyncingToggle: SwitchCompat
    private lateinit var contactSyncing: View
    private val privacyConfig = PrivacyManager

    override fun onResume() {
        super.onResume()
        // Checked only when hasPermissions(1) and the stored status are both true. A changed value
        // fires ContactSyncingCheckedListener, which sends an alter event and writes the status
        // again.
        contactSyncingToggle.isChecked =
                PermissionHelper.hasPermissions(1) &&
                BuzzModelConfig.buzzContactPermStatus.value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        eventParams().putString("position", "privacy_setting", false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each lookup uses !!, so the layout from onCreateView must contain all three ids or this
        // throws.
        contactSyncingToggle = view.findViewById(R.id.contact_syncing_toggle)!!
        contactSyncing = view.findViewById(R.id.contact_syncing)!!
        buzzPrivacySettingsRecyclerView = view.findViewById(R.id.buzz_privacy_settings_recycler_view)!!

        // Scoped to this fragment, so the same PrivacyViewModel comes back while the fragment
        // lives; the factory runs only when none exists yet.
        viewModel =
                ViewModelProviders.of(
                    this,
                    PrivacyViewModelFactory(privacyConfig)
                ).get(PrivacyViewModel::class.java)

        val toggleListener = PrivacyItemToggleListener()

        val adapter = SafeMultiTypeAdapter()
        // These registrations cover every item type PrivacyListObserver puts in the list: privacy
        // rows, the title row, the safety header and its divider.
        adapter.register(PrivacyItem::class.java, PrivacySettingsBinder(toggleListener))
        adapter.register(PrivacyTitleItem::class.java, PageItemBinder())
        adapter.register(PrivacyTextHeaderItem::class.java, TitleItemBinder())
        adapter.register(PrivacyDividerItem::class.java, PrivacyDividerBinder())
        buzzPrivacySettingsRecyclerView.adapter = adapter

        buzzPrivacySettingsRecyclerView.layoutManager = LinearLayoutManager(activity)
        // Without a context no line is drawn between rows; with one, a 0.5-thick line in
        // R.color.f_ separates them.
        context?.let {
            buzzPrivacySettingsRecyclerView.addItemDecoration(
                    ColorDividerDecoration(
                        it,
                        DividerItemDecoration.VERTICAL,
                        lineColorRes = R.color.f_,
                        lineThickness = 0.5f
                    )
            )
        }

        buzzPrivacySettingsRecyclerView.itemAnimator = null

        // Must exist before the observer can run, since onChanged feeds each new list to it.
        diffUtil = PrivacyDiffCallback()
        // Observed with viewLifecycleOwner, so delivery stops once the view is destroyed and the
        // observer no longer touches the recycler view.
        viewModel.privacyRepository.getPrivacyList(true).observe(
            viewLifecycleOwner,
            PrivacyListObserver(adapter)
        )

        contactSyncingToggle.setOnCheckedChangeListener(ContactSyncingCheckedListener())
        contactSyncing.setOnClickListener(ContactSyncingClickListener())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.h9, container, false)
    }

    /**
     * The safety section starts at the first item with one of these keys,
     * or at the end of the list when none is present.
     */
    private fun ArrayList<Any>.addSafetySettingsHeader() {

        // Example: keys [5, 401, 104] match at index 1, giving [5, divider, header, 401, 104];
        // with no matching key both go after the last item.
        var snapIndex: Int? = null

        for ((i, item) in this.withIndex()) {
            if (item is PrivacyItem && (item.key == 104 || item.key == 401 || item.key == 301)) {
                snapIndex = i
                break
            }
        }
        val insertIndex = snapIndex ?: this.size
        if (insertIndex in 0..this.size) {
            val header = PrivacyTextHeaderItem(getString(R.string.r9))
            this.add(insertIndex, header)
            // Added at the same index after the header, so it pushes the header down and sits
            // directly before it.
            this.add(insertIndex, PrivacyDividerItem())
        }
    }

    inner class PrivacyListObserver(private val adapter: SafeMultiTypeAdapter) :
        Observer<List<PrivacyItem>> {
        override fun onChanged(it: List<PrivacyItem>) {
            val items = ArrayList<Any>()

            // New PrivacyItem objects are built field by field, so status changes the toggle
            // listener makes touch these adapter items, not the emitted ones.
            it.map {
                PrivacyItem(
                    it.key,
                    it.status,
                    it.title,
                    it.titleDesc,
                    it.alertDesc,
                    it.onStatusValue,
                    it.offStatusValue,
                    it.commentFilterWords
                )
            }.forEach(items::add)

            items.addSafetySettingsHeader()
            items.add(
                PrivacyTitleItem().apply {
                    title = getString(R.string.i9)
                    link = "//buzz/block"
                }
            )

            // The adapter gets the new list at once, while the diff result is posted to the
            // RecyclerView and dispatched to the adapter later on the UI thread.
            adapter.items = items
            diffUtil.setData(items).calculateDiff().also {
                buzzPrivacySettingsRecyclerView.post(
                    DiffResultRunnable(
                        it
                    )
                )
            }
        }

        inner class DiffResultRunnable(val diffResult: DiffUtil.DiffResult) : Runnable {
            override fun run() {
                diffResult.dispatchUpdatesTo(adapter)
            }
        }
    }

    inner class PrivacyItemToggleListener : PrivacySettingsBinder.OnItemChangeListener {
        override fun onItemChanged(privacyItem: PrivacyItem) {
            // Nothing changes and no request is made while PrivacyManager has no cached list.
            PrivacyManager.cachedPrivacyList ?: return
            val newStatus = !privacyItem.status
            val key = privacyItem.key
            val value =
                if (newStatus) {
                    privacyItem.onStatusValue
                } else {
                    privacyItem.offStatusValue
                }
            // Position of the item's key in the cached list; for cached keys [104, 301, 401],
            // toggling key 301 gives index 1.
            var index = 0
            PrivacyManager.cachedPrivacyList?.let { it ->
                for ((i, v) in it.withIndex()) {
                    if (v.key == privacyItem.key) {
                        index = i
                        break
                    }
                }
            }
            // Set before the event is sent, so the event reports the new state.
            privacyItem.status = newStatus
            viewModel.privacyRepository.updatePrivacyStatus(index, newStatus)
            sendEvent(
                BuzzStatEvents.PrivacySettingsAlterEvent(
                    privacyItem.title ?: "",
                    if (privacyItem.status) {
                        "on"
                    } else {
                        "off"
                    }
                )
            )
            // Sends the value for the new state; the success callback gets the key and new status,
            // the error callback the item, its previous status and its cached index.
            viewModel.privacyRepository.setPrivacyOption(
                key,
                value,
                null,
                null,
                null,
                successCallback = PrivacyViewModel.ToggleStartedCallback(
                    key,
                    newStatus
                ),
                errorCallback = viewModel.ToggleFinishedCallback(
                    privacyItem,
                    !newStatus,
                    index
                )
            )
        }
    }

    inner class ContactSyncingClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Setting isChecked fires ContactSyncingCheckedListener only when the value changes,
            // which a flip always does.
            contactSyncingToggle.isChecked = !contactSyncingToggle.isChecked
        }
    }

    inner class ContactSyncingCheckedListener : CompoundButton.OnCheckedChangeListener {

        /**
         * Runs for every change of the switch, whether from a tap, a row click, onResume or
         * onDenied, and each sends its own alter event.
         */
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            sendEvent(
                    BuzzStatEvents.PrivacySettingsAlterEvent(
                            "Contacts Syncing",
                            if (isChecked) {
                                "on"
                            } else {
                                "off"
                            }
                    )
            )
            val hasSystemPermission = PermissionHelper.hasPermissions(1)
            if (isChecked) {
                if (hasSystemPermission) {
                    BuzzModelConfig.buzzContactPermStatus.value = true
                } else {
                    // Without an activity no request is made, the switch stays checked and the
                    // stored status is left alone.
                    activity?.let {
                        it.requestContactPermission(
                                eventParams(),
                                ContactPermissionCallback()
                        )
                    }
                }
            } else {
                // Turning the switch off only clears the stored status; the system permission is
                // not touched.
                BuzzModelConfig.buzzContactPermStatus.value = false
            }
        }

        inner class ContactPermissionCallback : PermissionCallback() {
            override fun onGranted() {
                BuzzModelConfig.buzzContactPermStatus.value = true
            }

            override fun onDenied(deniedPermissions: List<String>) {
                if (!isAlive) {
                    return
                }
                // If the switch is still checked, this fires the checked listener, which sends an
                // off event and clears the stored status before the next line clears it again.
                contactSyncingToggle.isChecked = false
                BuzzModelConfig.buzzContactPermStatus.value = false

                activity?.let {
                    // Permission can no longer be requested: open the app's system settings instead
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            it,
                            "android.permission.READ_CONTACTS"
                        )
                    ) {
                        // This settings intent is not started directly: it travels as the
                        // extra_data extra of an intent for TransparentActivity, which is started
                        // in a new task.
                        val target = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                            data = Uri.fromParts("package", it.packageName, null)
                        }
                        target.putExtra("extra_from", 0)
                        val intent = Intent(it, TransparentActivity::class.java)
                        intent.putExtra("extra_data", target)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        it.startActivity(intent)
                    }
                }
            }
        }
    }

    companion object
}
