/*
 * Shows the device's pictures and videos in a 4-column grid, with a bucket (album) list that
 * slides over it, and hands the picked media back through MediaChooserResultDispatcher before
 * dismissing itself and finishing the host activity. onCreate reads the chooser options from the
 * dispatcher and creates the view models. onCreateView wires the views and adapters and subscribes
 * to the TestChooserViewModel LiveData, so the grid, buckets, action bar and preview button are
 * redrawn from view-model state rather than pushed directly. onResume asks for storage permission
 * once and loads media. The system camera path goes through a MediaStore row, onActivityResult and
 * handleCapturedMedia, and its photo branch ends the chooser through the isProcessing observer.
 * Every exit path runs through finishWithResult, including onDestroy, which reports FAILED.
 */
package com.bytedance.testchooser.view

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.buzz.share.lite.R

import com.ss.android.uilib.blur.ScreenUtils
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.mediachooser.MediaChooserParams
import com.bytedance.mediachooser.MediaChooserResultStatus
import com.bytedance.mediachooser.MediaChooserType
import com.bytedance.mediachooser.viewmodel.MediaDirectoryHelper
import com.bytedance.testchooser.ActionBarCallback
import com.bytedance.testchooser.ChooserConfig
import com.bytedance.testchooser.BucketListener
import com.bytedance.testchooser.GridListener
import com.bytedance.testchooser.MediaChooserResultDispatcher
import com.bytedance.testchooser.MediaLoader
import com.bytedance.testchooser.VfListener
import com.bytedance.testchooser.adapter2.BucketListAdapter
import com.bytedance.testchooser.adapter2.ChooserItemRegistry
import com.bytedance.testchooser.model.BucketInfo
import com.bytedance.testchooser.model.ImageInfo2
import com.bytedance.testchooser.model.MediaChooserVfType
import com.bytedance.testchooser.model.MediaInfo
import com.bytedance.testchooser.model.MediaInfoViewEntity
import com.bytedance.testchooser.model.MediaRecord
import com.bytedance.testchooser.model.VideoInfo
import com.bytedance.testchooser.model.ViewFinderParams
import com.bytedance.testchooser.utils.MediaDiffCallback
import com.bytedance.testchooser.utils.getFilePath
import com.bytedance.testchooser.utils.reportMediaStat
import com.bytedance.testchooser.utils.slideContainer
import com.bytedance.testchooser.viewmodel.QualityViewModel
import com.bytedance.testchooser.viewmodel.TestChooserViewModel
import com.ss.android.application.app.permission.PermissionHelper
import com.ss.android.article.ugc.bean.UgcVERecordParams
import com.ss.android.article.ugc.depend.UgcDependencies
import com.ss.android.article.ugc.event.markElapsedTime
import com.ss.android.article.ugc.service.UgcRecorderService
import com.ss.android.article.ugc.trace.TraceIdManager
import com.ss.android.buzz.util.setOnDebounceClickListener
import com.ss.android.framework.permission.PermissionCallback
import com.ss.android.framework.permission.PermissionManager
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event.StatisticEventUtils
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.page.BaseDialogFragment
import com.ss.android.uilib.toast.ToastUtils
import com.ss.android.utils.ExceptionReporter
import com.ss.android.utils.resetPictureDegree
import com.ss.android.utils.file.AppFilePath
import com.ss.android.utils.file.AppFileProvider
import com.ss.android.utils.notch.NotchUtils

import kotlinx.android.synthetic.main.o1.*

import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.UUID

/**
 * viewModel stays null when onCreate bails out for a missing chooser option; onCreateView then
 * binds nothing, and every later use goes through a null check or a safe call.
 */
class MediaChooserFragment : BaseDialogFragment() {

    private val maxSelectCount = 30

    // states
    private var viewModel: TestChooserViewModel? = null
    /**
     * Activity-scoped, so any fragment of the same activity that fetches QualityViewModel gets
     * this same instance; it is only assigned when onCreate runs with an attached activity.
     */
    private lateinit var qualityViewModel: QualityViewModel
    // views
    private lateinit var actionBar: MediaChooserActionBar
    /**
     * These lateinit views are only assigned inside the vm != null branch of onCreateView; the
     * observers that touch them are registered only when vm is non-null as well.
     */
    private lateinit var mediaGridView: RecyclerView
    private lateinit var bucketRecyclerView: RecyclerView
    private lateinit var tvEmpty: TextView

    private lateinit var btnPhotoQuality: TextView
    // adapters
    private lateinit var bucketAdapter: BucketListAdapter
    /**
     * Built with this fragment, the view model, a selection listener and a viewfinder listener; it
     * becomes the grid's adapter on the first non-empty display list.
     */
    private lateinit var mediaAdapter: ChooserItemRegistry

    private lateinit var btnPreview: TextView
    // data
    private val listDiffHelper = MediaDiffCallback()


    /**
     * The camera observer is unregistered first so it does not outlive the fragment; then an empty
     * FAILED result goes through finishWithResult, which does nothing if the activity is already
     * gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        cameraObserver?.let { activity?.contentResolver?.unregisterContentObserver(it) }
        cameraObserver = null
        finishWithResult(emptyList(), false, MediaChooserResultStatus.FAILED)
    }

    /**
     * Keeps the permission prompt to one per fragment instance; later resumes only load media when
     * the permission is already held.
     */
    private var permissionRequested: Boolean = false

    /**
     * dismissAllowingStateLoss still works after onSaveInstanceState, where dismiss would throw;
     * the host activity is then finished as well.
     */
    private fun dismissAndFinish(){
        dismissAllowingStateLoss()
        activity?.finish()
    }

    /**
     * Clears the temporary trace id only for the old UGC-from-chooser type; it runs on exits that
     * deliver no selected media (no view model, or an empty successful list).
     */
    private fun clearUgcFlag(){
        val option = MediaChooserResultDispatcher.chooserOption
        if (option?.ugcType?.isOldUgcFormMediaChoose() == true){
            TraceIdManager.tempTraceId = null
        }
    }

    /**
     * The root view takes focus so its key listener receives the back key; only a BACK ACTION_UP
     * is consumed, and any other event returns false and passes on.
     */
    override fun onResume() {
        super.onResume()
        view?.run {
            isFocusableInTouchMode = true
            requestFocus()
            setOnKeyListener { view, keyCode, event ->
                if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back delivers whatever is currently selected with CANCELED; if the list is
                    // non-empty the selection is still handed over, otherwise finishWithResult
                    // turns it into an empty CANCELED.
                    viewModel?.let { viewModel ->
                        finishWithResult(viewModel.getSelectedMedia(), true, MediaChooserResultStatus.CANCELED)
                    }
                    true
                } else {
                    false
                }
            }
        }


        // On the first resume without permission, the prompt is shown and the method returns
        // without loading. onGranted only reports the result, so loading happens on a later
        // onResume in which hasPermissions(5) returns true.
        val hasPermission = PermissionHelper.hasPermissions(5)
        if (!permissionRequested && !hasPermission) {
            val granted = PermissionHelper.hasPermissions(5)
            activity?.let {
                if (granted) {
                    viewModel?.loadMedia(it)
                } else {
                    PermissionHelper.requestPermissions(it, object : PermissionCallback() {
                        override fun onGranted() {
                            EventReporter.report(StatisticEventUtils.StoragePermissionResult().apply {
                                position = "album"
                                result = "allow"
                            })
                        }

                        override fun onDenied(permissions: MutableList<String>?) {
                            EventReporter.report(StatisticEventUtils.StoragePermissionResult().apply {
                                position = "album"
                                result = "deny"
                            })
                            // Denial only dismisses; the FAILED delivery then comes from onDestroy
                            // once the fragment is destroyed.
                            dismissAllowingStateLoss()
                        }
                    }, 5)
                    EventReporter.report(StatisticEventUtils.StoragePermissionShow().apply {
                        position = "album"
                    })
                }
            }
            // Set even when the activity was null, so the request is never retried by this
            // instance.
            permissionRequested = true
            return
        }
        // Runs on every resume that holds the permission, so coming back from the camera or
        // another screen reloads the media list.
        val activity = activity
        if (activity != null && hasPermission) {
            viewModel?.loadMedia(activity)
        }
    }

    /**
     * With no chooser option, the error is reported and the fragment dismissed, leaving viewModel
     * null and chooserOption uninitialized; the dialog style is picked by whether the screen has a
     * notch.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val chooserOption = MediaChooserResultDispatcher.chooserOption
        if (chooserOption == null) {
            ExceptionReporter.report(RuntimeException("no media chooser option"))
            dismiss()
            return
        }
        if (activity?.let { ScreenUtils.hasNotch(it) } == true) {
            setStyle(STYLE_NORMAL, R.style.pd)
        } else {
            setStyle(STYLE_NORMAL, R.style.pb)
        }
        this.chooserOption = chooserOption

        // Fragment-scoped, so the same view model survives configuration changes of this fragment.
        viewModel = ViewModelProviders.of(this).get(TestChooserViewModel::class.java)

        activity?.let {
            qualityViewModel = ViewModelProviders.of(it).get(QualityViewModel::class.java)
            // The quality view model receives the same options object that this fragment keeps and
            // later writes the photo quality into.
            qualityViewModel.config = this.chooserOption
        }
    }

    /**
     * Forwards the results to PermissionManager, which resolves the callbacks given to
     * PermissionHelper.requestPermissions; activity!! throws if the fragment is detached.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionManager.getInstance().checkResults(activity!!, permissions, grantResults)
    }

    /**
     * Output location handed to the camera app; it is set before the capture starts, may be
     * replaced by the content observer, and is read back in onActivityResult.
     */
    private var pendingCameraUri: Uri? = null

    /**
     * At most one observer is registered at a time: it is replaced on each system-camera request
     * and unregistered in onDestroy.
     */
    private var cameraObserver: ContentObserver? = null

    /**
     * Only RESULT_OK for the two capture request codes is handled, and pendingCameraUri is not
     * cleared afterwards; a cancelled capture changes nothing here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK -> {
                pendingCameraUri?.let { handleCapturedMedia(it, isImage = true) }
            }
            requestCode == REQUEST_CODE_CAMERA_VIDEO && resultCode == Activity.RESULT_OK -> {
                pendingCameraUri?.let { handleCapturedMedia(it, isImage = false) }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Broadcasts a media scan for the uri, then builds a MediaInfo and appends it to allMediaList.
     * A photo is also selected and isProcessing is set, and the isProcessing observer then
     * finishes with SUCCEEDED. A video is only appended, so the chooser stays open.
     */
    private fun handleCapturedMedia(uri: Uri, isImage: Boolean) {
        try {
            val ctx = activity ?: return
            val vm = viewModel ?: return
            ctx.sendBroadcast(Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE").apply {
                data = uri
            })

            val config = vm.chooserConfig
            val mediaInfo: MediaInfo? = if (isImage) {
                var imageInfo: ImageInfo2? = null
                if (ctx != null) {
                    // For a photo, the file path behind the uri is passed to resetPictureDegree
                    // before the image row is queried.
                    val imagePath = getFilePath(uri, ctx)
                    File(imagePath).resetPictureDegree(ctx, true)
                    imageInfo = MediaLoader.queryImageInfo(ctx, uri, null)
                }
                imageInfo
            } else {
                // A video is queried with the view model's chooserConfig.
                MediaLoader.queryVideoInfo(ctx, uri, null, config)
            }
            if (mediaInfo != null) {
                // An empty list is used when allMediaList has no value yet. The new item is appended at the end.
                val updated = (vm.allMediaList.value ?: emptyList()) + listOf(mediaInfo)
                // Example: with 12 items already loaded, the list becomes 13 items with the
                // capture last; assigning the value notifies allMediaList observers.
                vm.allMediaList.value = updated

                if (mediaInfo is ImageInfo2) {
                    vm.toggleSelect(mediaInfo.id)
                    vm.isProcessing.value = true
                }
            }
        } catch (e: Exception) {
            // Any failure in scanning, querying or updating is only reported; the list and the
            // selection stay as they were.
            ExceptionReporter.report(e)
        }

    }

    /**
     * With no view model, no result is delivered and the fragment just closes. success with items
     * delivers the given status, and for SUCCEEDED also reports stats from the last item (video
     * duration, or 0 for an image). success with no items always becomes CANCELED, and !success
     * always becomes FAILED. Example: Done with 3 images gives SUCCEEDED with count 3 and duration
     * 0. Every path ends in dismissAndFinish.
     */
    fun finishWithResult(
            mediaList: List<MediaInfo>, success: Boolean, status: MediaChooserResultStatus) {
        val context: Context = activity ?: return
        val vm = viewModel
        if(vm == null){
            clearUgcFlag()
            dismissAndFinish()
            return
        }

        if (success) {
            if (mediaList.isNotEmpty()) {
                if (status == MediaChooserResultStatus.SUCCEEDED) {
                    val lastMedia = mediaList.last()
                    if (lastMedia is VideoInfo) {
                        reportMediaStat(context, chooserOption.ugcType?.publishType
                                ?: null, mediaList.size, lastMedia.duration)
                    } else if (lastMedia is ImageInfo2) {
                        reportMediaStat(context, chooserOption.ugcType?.publishType
                                ?: null, mediaList.size, 0)
                    }
                }
                // The counts and timings come from the view model and accompany the media list in
                // every delivery.
                MediaChooserResultDispatcher.deliverResult(
                        context,
                        status,
                        vm.getAllMediaCount(),
                        vm.firstResultCostMs,
                        vm.secondResultCostMs,
                        vm.countNotDisabled(),
                        vm.countNotHidden(),
                        mediaList
                )
            } else {
                clearUgcFlag()
                MediaChooserResultDispatcher.deliverResult(
                        context,
                        MediaChooserResultStatus.CANCELED,
                        vm.getAllMediaCount(),
                        vm.firstResultCostMs,
                        vm.secondResultCostMs,
                        vm.countNotDisabled(),
                        vm.countNotHidden(),
                        mediaList
                )
            }
        } else {
            MediaChooserResultDispatcher.deliverResult(
                    context,
                    MediaChooserResultStatus.FAILED,
                    vm.getAllMediaCount(),
                    vm.firstResultCostMs,
                    vm.secondResultCostMs,
                    vm.countNotDisabled(),
                    vm.countNotHidden(),
                    mediaList)
        }

        dismissAndFinish()
    }

    /**
     * All wiring sits under vm != null; without a view model the layout is returned unbound, and
     * only the notch padding and the enter event below still run.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.o1, container, false)
        val vm = viewModel
        if(vm != null){
        actionBar = root.findViewById(R.id.action_bar)!!
        actionBar.setOnClickListener(object : ActionBarCallback {
            override fun onAlbumClick() {
                // true here means the bucket list should be shown, because it is currently not
                // visible.
                val visible = bucketRecyclerView.visibility != View.VISIBLE
                actionBar.setAlbumHint(visible)
                slideContainer(bucketRecyclerView, bucketContainer, visible)
            }

            override fun onBackClick() {
                finishWithResult(vm.getSelectedMedia(), true, MediaChooserResultStatus.CANCELED)
            }

            // Done finishes only while selectCountInRange is true; otherwise a toast shows,
            // formatted with the option's maxCount.
            override fun onDoneClick() {
                viewModel?.let { model ->
                    val maxCount = chooserOption.maxCount
                    if (model.selectCountInRange.value == true) {
                        finishWithResult(vm.getSelectedMedia(), true, MediaChooserResultStatus.SUCCEEDED)
                    } else {
                        ToastUtils.showText(getString(R.string.b5w, maxCount), Toast.LENGTH_SHORT)
                    }
                }
            }
        })
        // The when has no else, so it covers every MediaChooserType value; the title is replaced
        // later by the current bucket's name.
        val title = when (chooserOption.type) {
            MediaChooserType.ALL_MEDIA -> getString(R.string.cp)
            MediaChooserType.PICTURE -> getString(R.string.co)
            MediaChooserType.VIDEO -> getString(R.string.cq)
        }
        actionBar.setAlbumTitle(title)

        mediaGridView = root.findViewById(R.id.media_gridview)!!
        mediaGridView.layoutManager = GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
        // No item animator, so the diff updates dispatched below apply without animation.
        mediaGridView.itemAnimator = null
        // Half a dp in pixels, truncated; at density 3 it is 1.5, which becomes 1 px.
        val gap = ScreenUtils.dip2px(context, 0.5F).toInt()
        mediaGridView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                if(position < 0) return
                val right = 0
                val left = 0
                val top = 0
                val bottom = 0
                // Each cell gets gap on all four sides, so neighbouring cells sit 2 * gap apart
                // and the outer edges gap; views with no adapter position (being removed) get no
                // offset.
                outRect.set(left + gap,top+gap,right+gap,bottom+gap)
            }
        })

        // A check-box tap and a tap on the cell both just toggle the item's selection.
        mediaAdapter = ChooserItemRegistry(this, vm, object : GridListener {
            override fun onCheckClick(viewEntity: MediaInfoViewEntity) {
                selectMedia(viewEntity)
            }

            override fun onItemClick(viewEntity: MediaInfoViewEntity) {
                selectMedia(viewEntity)
            }
        }, object : VfListener {
            // Both VE branches read UgcVERecordParams from the chooser extras under
            // recordParamsKey, return silently if absent, start the recorder service and dismiss;
            // every other viewfinder type uses the system camera below.
            override fun onViewFinderClick(vfType: MediaChooserVfType) {
                val context = activity ?: return
                val ctx = context.applicationContext
                when (vfType) {
                    MediaChooserVfType.VF_VE_SHOOT_PHOTO -> {
                        val veRecordParams = MediaChooserResultDispatcher.chooserOption?.extras?.getParcelable<UgcVERecordParams>(recordParamsKey)
                                ?: return
                        eventParams.markElapsedTime("ugc_recorder_entry_start_time")
                        ServiceRegistry.getFirstOrNull(UgcRecorderService::class.java)?.startRecorder(context, veRecordParams, eventParams)
                        dismiss()
                    }
                    MediaChooserVfType.VF_VE_SHOOT_VIDEO -> {
                        val veRecordParams = MediaChooserResultDispatcher.chooserOption?.extras?.getParcelable<UgcVERecordParams>(recordParamsKey)
                                ?: return
                        eventParams.markElapsedTime("ugc_recorder_entry_start_time")
                        ServiceRegistry.getFirstOrNull(UgcRecorderService::class.java)?.startRecorder(context, veRecordParams, eventParams)
                        dismiss()
                    }

                    else -> {
                        // A denial does nothing, so the chooser just stays open.
                        PermissionHelper.requestPermissions(context, object : PermissionCallback() {
                            override fun onDenied(permissions: MutableList<String>?) {
                            }

                            override fun onGranted() {
                                // Both permission groups must be held; the callback only covers
                                // the request made with 3.
                                if (!PermissionHelper.hasPermissions(3, 5)) {
                                    return
                                }

                                val format = String.format("date_format", Date(System.currentTimeMillis()))

                                // Defaults are for a photo: image collection and .jpg;
                                // VF_SYS_SHOOT_VIDEO switches to the video collection and .mp4
                                // with a video MIME type.
                                var contentUri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                val values = ContentValues()
                                var imgExtension = ".jpg"
                                if (vfType == MediaChooserVfType.VF_SYS_SHOOT_PHOTO) {

                                    values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis())
                                    values.put(MediaStore.Images.ImageColumns.TITLE, format)

                                } else if (vfType == MediaChooserVfType.VF_SYS_SHOOT_VIDEO) {

                                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                    imgExtension = ".mp4"
                                    values.put(MediaStore.Video.VideoColumns.TITLE, format)
                                    values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4")
                                    values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, System.currentTimeMillis())
                                }
                                val contentResolver = context.contentResolver
                                if (contentResolver != null) {
                                    try {
                                        // Inserting the row yields the uri the camera will write
                                        // to; a null result leaves pendingCameraUri null and
                                        // nothing is launched.
                                        pendingCameraUri = contentResolver.insert(contentUri, values)
                                        // The previous observer is removed first so repeated
                                        // captures never leave several registered.
                                        cameraObserver?.let { context.contentResolver.unregisterContentObserver(it) }
                                        val observer = object : ContentObserver(Handler()) {
                                            // Watches only the exact collection uri (descendants
                                            // false); a change flagged as selfChange replaces the
                                            // pending uri with the changed one.
                                            override fun onChange(selfChange: Boolean, uri: Uri?) {
                                                super.onChange(selfChange, uri)
                                                if (selfChange) {
                                                    pendingCameraUri = uri
                                                }

                                            }
                                        }
                                        cameraObserver = observer
                                        context.contentResolver.registerContentObserver(contentUri, false, observer)
                                    } catch (e: Exception) {
                                        // Fall back to a private file shared through the app's file provider
                                        val fileDir = AppFilePath.getFeedbackDir(ctx)
                                        // If the insert fails, the output becomes a randomly named
                                        // file in the feedback directory, exposed through the
                                        // app's file provider, with the extension picked above.
                                        pendingCameraUri = AppFileProvider.getUriForFile(
                                                ctx,
                                                File(fileDir, "${UUID.randomUUID()}$imgExtension"))
                                        ExceptionReporter.report(e)
                                    }

                                }
                                pendingCameraUri?.let {
                                    when (vfType) {
                                        MediaChooserVfType.VF_SYS_SHOOT_PHOTO -> {
                                            // The parent directory for the output is created
                                            // before launching, with a thumbnail directory for
                                            // photos.
                                            MediaDirectoryHelper.createParentDir(
                                                    context,
                                                    it,
                                                    withThumb = true)

                                            // An ArrayIndexOutOfBoundsException while reading the
                                            // storage state is treated as unmounted, which shows
                                            // the toast and aborts.
                                            val sdState = try {
                                                Environment.getExternalStorageState()
                                            } catch (e: ArrayIndexOutOfBoundsException) {
                                                Environment.MEDIA_UNMOUNTED
                                            }
                                            if (Environment.MEDIA_MOUNTED != sdState) {
                                                ToastUtils.showIconAndText(R.drawable.p6, R.string.aoh, Toast.LENGTH_SHORT)
                                                return
                                            }

                                            // EXTRA_OUTPUT makes the camera write to the pending
                                            // uri instead of returning data in the intent.
                                            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                            intent.putExtra(MediaStore.EXTRA_OUTPUT, it)
                                            try {
                                                // Started from the fragment so onActivityResult here
                                                // receives REQUEST_CODE_CAMERA; a missing camera app
                                                // or other launch failure only shows a toast.
                                                this@MediaChooserFragment.startActivityForResult(
                                                        intent,
                                                        REQUEST_CODE_CAMERA)
                                            } catch (e: Exception) {
                                                if (activity != null) {
                                                    ToastUtils.showIconAndText(R.drawable.p6, R.string.aof, Toast.LENGTH_SHORT)
                                                }
                                            }
                                        }

                                        MediaChooserVfType.VF_SYS_SHOOT_VIDEO -> {

                                            MediaDirectoryHelper.createParentDir(
                                                    context,
                                                    it,
                                                    withThumb = false)
                                            // EXTRA_DURATION_LIMIT takes seconds, so maxDuration
                                            // is used as milliseconds: 15000 becomes a 15-second
                                            // limit, and 0 or less sets no limit.
                                            val duration = chooserOption.maxDuration

                                            if (Environment.MEDIA_MOUNTED
                                                    != Environment.getExternalStorageState()) {
                                                ToastUtils.showIconAndText(R.drawable.p6, R.string.aoh, Toast.LENGTH_SHORT)
                                                return
                                            }

                                            val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                                            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
                                            intent.putExtra(MediaStore.EXTRA_OUTPUT, it)
                                            if (duration > 0) {
                                                intent.putExtra(
                                                        MediaStore.EXTRA_DURATION_LIMIT,
                                                        duration / 1000L)
                                            }
                                            try {
                                                this@MediaChooserFragment.startActivityForResult(
                                                        intent,
                                                        REQUEST_CODE_CAMERA_VIDEO)
                                            } catch (e: Exception) {
                                                ToastUtils.showIconAndText(R.drawable.p6, R.string.aof, Toast.LENGTH_LONG)
                                            }
                                        }
                                    }
                                }

                            }
                        }, 3)
                    }
                }
            }

        })


        // Tapping the container hides the bucket list; toggleBucketVisibility never opens it.
        bucketContainer = root.findViewById(R.id.bucket_container)!!
        bucketContainer.setOnClickListener {
            toggleBucketVisibility()
        }

        bucketRecyclerView = root.findViewById(R.id.bucket_recycler_view)!!
        bucketRecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        bucketRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                if(position < 0) return
                val bottom = 0
                val top = 0
                val right = 0
                val left = 0
                // Bucket rows get gap only above and below, so consecutive rows are 2 * gap apart.
                outRect.set(left ,gap+ top, right,gap+ bottom)
            }
        })

        // Rebuilds the bucket list with only the tapped bucket marked visible, e.g. A, B, C with B
        // tapped gives false, true, false; the new list notifies bucketList observers. Nothing
        // happens if the list has no value.
        bucketAdapter = BucketListAdapter(object : BucketListener {
            override fun onBucketClick(bucket: BucketInfo) {
                vm.bucketList.value?.let {
                    vm.bucketList.value = it.map { b ->
                        if (b.id == bucket.id) {
                            b.copy(visible = true)
                        } else {
                            b.copy(visible = false)
                        }
                    }
                }
                actionBar.setAlbumHint(false)
            }
        })

        tvEmpty = root.findViewById(R.id.tv_empty)!!
        tvEmpty.visibility = View.GONE

        btnPhotoQuality = root.findViewById(R.id.btn_photo_quality)!!
        // Only with showPreview is the quality button shown and the quality LiveData seeded from
        // ChooserConfig.photoQualitySelect.
        btnPhotoQuality.visibility = if(chooserOption.showPreview){
            qualityViewModel.liveData.value = ChooserConfig.photoQualitySelect
            View.VISIBLE
        }else{
            View.GONE
        }
        // Throttled so a double tap opens one QualityPickerDialog, hosted by the child fragment
        // manager.
        btnPhotoQuality.setOnClickListener(object : ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
            override fun onThrottledClick(view: View?) {
                if (view != null) {
                    val dialog = QualityPickerDialog()
                    dialog.show(childFragmentManager, null)
                }
            }
        })

        // extras?.putInt yields Unit when extras exist and null when they don't, so the let branch
        // runs only for null extras, creating a Bundle that holds the quality value.
        qualityViewModel.liveData.observe(this, Observer {
            chooserOption.run {
                extras?.putInt("ugc_photo_quality_select", it)
                        ?: let { params ->
                            val extras = Bundle()
                            extras.putInt("ugc_photo_quality_select", it)
                            params.extras = extras
                        }
            }
        })

        btnPreview = root.findViewById(R.id.btn_preview)!!

        }

        // Set by handleCapturedMedia after a captured photo is selected; this turns the capture
        // into an immediate SUCCEEDED finish with the whole current selection.
        vm?.isProcessing?.observe(this, Observer { processing ->
            if (processing == true) {
                vm?.let {
                    finishWithResult(it.getSelectedMedia(), true, MediaChooserResultStatus.SUCCEEDED)
                }
            }
        })

        // A null or empty bucket list is ignored and the previous one stays shown; otherwise the
        // adapter is reattached and fully refreshed.
        vm?.bucketList?.observe(this, Observer { buckets ->
                if (!buckets.isNullOrEmpty()) {
                    bucketAdapter.list = buckets!!

                    bucketRecyclerView.adapter = bucketAdapter
                    bucketRecyclerView.adapter!!.notifyDataSetChanged()
                }
            })
            // Grid records are an optional viewfinder entry at position 0 followed by the media.
            // With a viewfinder, 20 media give 21 records, and the empty state can then never
            // show.
            vm?.displayList?.observe(
                this,
                Observer { mediaList ->
                    val model = viewModel
                    if (mediaList != null && model != null) {
                        val medias = ArrayList<MediaRecord>()

                        if (chooserOption.vfType != MediaChooserVfType.VF_NONE) {
                            medias.add(ViewFinderParams(chooserOption.vfType))
                        }

                        medias.addAll(mediaList)
                        if (medias.isEmpty()) {
                            hideLoading()
                            mediaAdapter.items = medias
                            updateEmptyState(true)
                        } else {
                            updateEmptyState(false)
                            hideLoading()
                            mediaAdapter.items = medias
                            // The adapter is attached on the first non-empty list only; later
                            // lists go through the diff below.
                            if (mediaGridView.adapter == null) {
                                mediaGridView.adapter = mediaAdapter
                            }
                            actionBar.setSelectedCount(model.getSelectedCount())
                            // The items are set before the diff is dispatched, so the adapter
                            // already reads the new list when notified; listDiffHelper compares it
                            // against the list it held before.
                            val delta = listDiffHelper.setData(medias).calculateDiff()
                            delta.dispatchUpdatesTo(mediaGridView.adapter!!)
                        }
                    }

                })

        // The Done button's active state follows selectCountInRange directly.
        vm?.selectCountInRange?.observe(this, Observer { canPress ->
            actionBar.setDoneBtnActive(canPress)
        })

        // A new current bucket sets the title to its name, refreshes the bucket rows and hides the
        // bucket list.
        vm?.currentBucket?.observe(this, Observer { bucketInfo ->
            if (bucketInfo != null) {
                val subTitle = bucketInfo!!.name
                actionBar.setAlbumTitle(subTitle)
                bucketAdapter.notifyDataSetChanged()
                toggleBucketVisibility()
            }
        })

        // Second observer on the same LiveData: in range, the preview button is recoloured and
        // given a click handler, and out of range it is recoloured and made unclickable.
        vm?.selectCountInRange?.observe(this, Observer {
            activity?.let { mActivity ->
                if (it == true) {
                    btnPreview.setTextColor(ContextCompat.getColor(mActivity, R.color.m7))
                    btnPreview.setOnDebounceClickListener {
                      viewModel?.let {
                            // Snapshots the selection, pairs it with the select statuses (empty if
                            // unset), and sorts by PreviewOrderComparator; the last entry after
                            // sorting picks the preview.
                            it.selectPreviewList = it.getSelectedMedia()
                            val status = it.selectStatusList.value ?: emptyList()
                            it.sortedSelection.value = it.buildMediaItems(it.selectPreviewList, status)
                                    .sortedWith(TestChooserViewModel.PreviewOrderComparator())
                            it.sortedSelection.value?.apply {
                                if (this.isNotEmpty()) {
                                    val info: MediaInfoViewEntity = this.last()

                                    activity?.run {
                                        when(info.mediaInfo){
                                            is ImageInfo2 ->{
                                                // The chosen entry is published through
                                                // currentPreview before the preview dialog is shown;
                                                // any exception from show is swallowed, leaving the
                                                // chooser unchanged.
                                                it.currentPreview.value = info
                                                try {
                                                    PreviewFragment2().show(supportFragmentManager, "image_preview_fragment")
                                                }
                                                catch (e: Exception){
                                                }
                                            }
                                            is VideoInfo -> {
                                                it.currentPreview.value = info
                                                try {
                                                    VideoPreviewFragment().show(supportFragmentManager, "video_preview_fragment")
                                                }
                                                catch (e: Exception){
                                                }
                                            }
                                            else -> Unit
                                        }
                                    }
                                }
                            }
                        }
                    }

                } else {
                    btnPreview.setTextColor(ContextCompat.getColor(mActivity, R.color.m8))
                    btnPreview.setClickable(false)
                }
            }
        })

        // Push the content below the display notch: by the cutout's height once the decor view has
        // reported it (NotchUtils), else by the status bar's height.
        val notchActivity = activity
        if (notchActivity != null && ScreenUtils.hasNotch(notchActivity)) {
            val notchHeight = if (NotchUtils.cached) NotchUtils.safeInsetTop else ScreenUtils.getStatusBarHeight(notchActivity)
            root.setPadding(root.paddingLeft, root.paddingTop + notchHeight, root.paddingRight, root.paddingBottom)
        }
        // Logged on every view creation; publish_type falls back to the string "null" when no type
        // is set.
        UgcDependencies.locator.get().analytics.trackEvent("rd_ugc_media_choose_enter") {
            it.put("publish_type", MediaChooserResultDispatcher.chooserOption?.ugcType?.publishType ?: "null")
        }
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only ever hides: if the bucket list is not visible this does nothing.
     */
    private fun toggleBucketVisibility() {
        if (bucketRecyclerView.visibility == View.VISIBLE) {
            slideContainer(bucketRecyclerView, bucketContainer, false)
        }
    }


    /**
     * Hides the loading indicator and text from the layout; called once the first display list
     * arrives.
     */
    private fun hideLoading() {
        progress.visibility = View.GONE
        txt_loading.visibility = View.GONE
    }

    /**
     * Toggles selection by media id; nothing happens when there is no view model.
     */
    private fun selectMedia(viewEntity: MediaInfoViewEntity){
        viewModel?.let {
            it.toggleSelect(viewEntity.mediaInfo.id)
        }
    }

    /**
     * Disables the album switcher while there is nothing to show, and shows the empty text.
     */
    private fun updateEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            actionBar.setAlbumEnabled(false)
            tvEmpty.visibility = View.VISIBLE
        } else {
            actionBar.setAlbumEnabled(true)
            tvEmpty.visibility = View.GONE
        }
    }

    // businesses
    private lateinit var chooserOption: MediaChooserParams

    /**
     * Assigned in onCreateView; it receives taps that hide the bucket list and hosts the slide of
     * bucketRecyclerView.
     */
    private lateinit var bucketContainer: FrameLayout


    /**
     * recordParamsKey is a mutable shared key used to read UgcVERecordParams from the chooser
     * extras; the two request codes tell photo and video capture apart in onActivityResult.
     */
    companion object {
        const val TAG = "MCFragment: "
        var recordParamsKey = "ve_record_params"
        private const val REQUEST_CODE_CAMERA = 101
        private const val REQUEST_CODE_CAMERA_VIDEO = 401
    }
}
