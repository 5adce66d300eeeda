/*
 * Sets up the app's layer scheduling when the view model is created and loads remote layer config
 * once when start is called. Init applies the client A/B groups to the layer show counter and
 * records the launch count and first launch time. It also begins loading config with a bundled
 * default, then installs a filter and a listener on LayerScheduler. The filter reads
 * abTestNoDialog, which init sets. The initialized and loading flags make start launch at most one
 * fetch at a time, on the scope that onCleared cancels.
 */
package com.ss.android.buzz.helolayer

import androidx.lifecycle.ViewModel
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.BuzzPresenter
import com.ss.android.buzz.account.AccountPrefs
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.util.clientab.ClientABManager
import com.ss.android.buzz.util.clientab.ClientABTestConfig
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.helolayer.Layer
import com.ss.android.helolayer.LayerConfigManager
import com.ss.android.helolayer.LayerListener
import com.ss.android.helolayer.LayerPathTracker
import com.ss.android.helolayer.LayerScheduler
import com.ss.android.helolayer.event.LayerInterceptAddEvent
import com.ss.android.helolayer.event.LayerViewAddEvent
import com.ss.android.helolayer.event.LayerViewShowEvent
import com.ss.android.helolayer.config.model.HeloLayerConfigResp
import com.ss.android.helolayer.config.model.HeloLayerViewConfigBean
import com.ss.android.helolayer.filter.LayerFilter
import com.ss.android.helolayer.manager.LayerModels
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.GsonProvider
import java.io.InputStreamReader
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HeloLayerViewModel : ViewModel(), BuzzPresenter {

    /**
     * Owns the start fetch; scope runs on it, so cancelling job in onCleared stops a fetch that is
     * still running.
     */
    private var job = Job()
    private var scope = CoroutineScope(job + ThreadPools.apiDispatcher)

    /**
     * Set only after remote config has been applied; once true, start returns at once.
     */
    private var initialized = AtomicBoolean(false)
    private var loading = AtomicBoolean(false)

    // Set when the client A/B group disables layer dialogs
    private var abTestNoDialog = false

    /**
     * In the Style1 control group, layer dialogs are turned off and lockLayer gets 0; its test
     * group passes 1. Style2's groups pass 2 and 3. The default groups do nothing.
     */
    init {
        ClientABManager.chooseGroup(
            ClientABTestConfig.HeloLayer_Style1,
            defaultGroup = { _: Boolean, group: String -> },
            controlGroup = { group: String ->
                abTestNoDialog = true
                LayerConfigManager.showCounter.lockLayer(0)
            },
            testGroup = { group: String ->
                LayerConfigManager.showCounter.lockLayer(1)
            }
        )
        ClientABManager.chooseGroup(
            ClientABTestConfig.HeloLayer_Style2,
            defaultGroup = { _: Boolean, group: String -> },
            controlGroup = { group: String ->
                LayerConfigManager.showCounter.lockLayer(2)
            },
            testGroup = { group: String ->
                LayerConfigManager.showCounter.lockLayer(3)
            }
        )
        // Must run after both chooseGroup calls: when the A/B switch is off, it undoes what they
        // set by clearing abTestNoDialog and unlocking the show counter.
        if (!BuzzModelConfig.heloLayerAbTestEnable.isEnabled()) {
            abTestNoDialog = false
            LayerConfigManager.showCounter.layerLocked = false
        }

        // The bundled asset is not read here; the lambda is handed to
        // LayerConfigManager.initialize, which decides when to call it. Using use closes the
        // reader once parsing ends.
        val getDefaultData: () -> HeloLayerConfigResp = {
            val cnf = GsonProvider.getGson()
            val inputStream = FrameworkGlobals.application.assets.open("default_layer_configs.json")
            val jsonReader =
                JsonReader(InputStreamReader(inputStream))
            val dataResult: HeloLayerConfigResp = jsonReader.use { cnf.fromJson(
                jsonReader,
                object : TypeToken<HeloLayerConfigResp>() {}.type
            ) }
            dataResult
        }

        LayerPathTracker.listener = LayerScheduler.pathListener

        // Count launches and remember the first launch time
        val launchCount = LayerModels.getLaunchCount() + 1
        // A stored count of 4 is saved as 5. This runs on every creation of the view model, so
        // each new instance adds one.
        LayerModels.prefs.launchTimeValue.setValue(launchCount)
        // Zero means no install time has been stored, so only the first run stores one and later
        // runs keep it.
        if (LayerModels.getFirstLaunchTime() == 0L) {
            val currentTimeMillis = System.currentTimeMillis()
            LayerModels.prefs.installTimeValue.setValue(currentTimeMillis)
        }

        // The show counter (LayerConfigManager.showCounter) loads its stored counts itself when it
        // is created. This scope is not tied to job, so onCleared does not cancel it; only the
        // start fetch stops.
        CoroutineScope(ThreadPools.apiDispatcher).launch {
            LayerConfigManager.initialize(getDefaultData)
        }

        // A true from shouldRemove drops the layer, and a true from shouldShow intercepts it.
        // Every interception that comes with a reason first sends a LayerInterceptAddEvent naming
        // the layer.
        LayerScheduler.interceptors.matchers.add(object : LayerFilter {
            override fun shouldRemove(view: Layer): Boolean {
                // Only valid layers are removed here, and only when their config is not a
                // HeloLayerViewConfigBean. Invalid layers are left for other checks.
                if (view.isValid() && view.getConfig() !is HeloLayerViewConfigBean) {
                    LayerInterceptAddEvent(
                        name = view.getLayerName(),
                        type = view.getShowCount(),
                        reason = "Illegal Configuration"
                    ).sendEvent()
                    return true
                }
                return false
            }

            override fun shouldShow(view: Layer): Boolean {
                // The checks run in order, and the first match returns. So a layer blocked by the
                // A/B group never reports the language reason, and offline mode intercepts without
                // sending any event.
                if (abTestNoDialog) {
                    LayerInterceptAddEvent(
                        name = view.getLayerName(),
                        type = view.getShowCount(),
                        reason = "ab test no dialog"
                    ).sendEvent()
                    return true
                }
                if (!AccountPrefs.isLanguageChecked()) {
                    LayerInterceptAddEvent(
                        name = view.getLayerName(),
                        type = view.getShowCount(),
                        reason = "haven't select language"
                    ).sendEvent()
                    return true
                }
                // Like the checks above, true intercepts: in offline mode no layer is added.
                return AppConfig.isOfflineMode
            }
        })

        // Analytics only fire for layers whose config is a HeloLayerViewConfigBean. onShow sends
        // the add event, onRemove sends the show event, and onHide sends nothing.
        LayerScheduler.listener = object : LayerListener {
            override fun onShow(view: Layer) {
                val config = view.getConfig()
                if (config is HeloLayerViewConfigBean) {
                    LayerViewAddEvent(
                        name = view.getLayerName(),
                        type = view.getShowCount(),
                        code = (view.getConfig() as? HeloLayerViewConfigBean)?.name ?: "default"
                    ).sendEvent()
                }
            }

            override fun onHide(view: Layer) {
            }

            override fun onRemove(view: Layer) {
                val config = view.getConfig()
                if (config is HeloLayerViewConfigBean) {
                    LayerViewShowEvent(
                        name = view.getLayerName(),
                        type = view.getShowCount(),
                        code = (view.getConfig() as? HeloLayerViewConfigBean)?.name ?: "default"
                    ).sendEvent()
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels a pending start fetch, so its config is never applied after the view model
        // is cleared.
        job.cancel()
    }

    override fun start() {
        // Returns early once remote config has been applied or while a fetch is in flight. loading
        // is cleared only after updateConfig, so a second start during the fetch begins no second
        // request.
        if (initialized.get()) return
        if (loading.get()) return

        loading.set(true)
        scope.launch {
            // fetchLayerConfig runs on the API dispatcher. Its result is passed straight to
            // applyConfigResult, which runs only if the coroutine was not cancelled first.
            val result = withContext(ThreadPools.apiDispatcher) {
                fetchLayerConfig()
            }
            LayerConfigManager.applyConfigResult(result)
            // initialized is set before loading is cleared, so there is never a moment when both
            // are false and a second start could fetch again.
            initialized.set(true)
            loading.set(false)
        }
    }

    companion object
}
