/*
 * Loads the device's media through AlbumListBuilder and derives from it a chain of LiveData for
 * the chooser screen. allMediaList and bucketList feed mediaByBucket, which together with
 * currentBucket feeds mediaList. mediaList and selectStatusList then feed displayList, while
 * selectStatusList alone drives selectCountInRange and sortedSelection. Selection is kept as
 * ordered SelectStatus entries that this class changes through toggleSelect, with positions
 * renumbered from 1. Picture and all-media choosers load in two passes and video in one, each pass
 * replacing the media and buckets after dropping selections whose media vanished; loadScope runs
 * the loads and onCleared cancels it.
 */
package com.bytedance.testchooser.viewmodel

import android.content.Context
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.bytedance.mediachooser.MediaChooserParams
import com.bytedance.mediachooser.MediaChooserType
import com.bytedance.mediachooser.viewmodel.AlbumListBuilder
import com.bytedance.testchooser.ChooserConfig
import com.bytedance.testchooser.ChooserConstants
import com.bytedance.testchooser.MediaChooserResultDispatcher
import com.bytedance.testchooser.model.BucketInfo
import com.bytedance.testchooser.model.MediaInfo
import com.bytedance.testchooser.model.MediaInfoViewEntity
import com.bytedance.testchooser.model.SelectStatus
import com.ss.android.article.ugc.depend.UgcDependencies
import com.ss.android.network.threadpool.ThreadPools
import java.util.Comparator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Viewmodel for chooser
 *
 */
class TestChooserViewModel : ViewModel() {
    private val TAG = "MediaChooser"

    /**
     * Tracked media list after selection.
     */
    lateinit var selectPreviewList: List<MediaInfo>

    /**
     * All media info
     */
    val allMediaList: MutableLiveData<List<MediaInfo>?> = MutableLiveData()

    /**
     * Buckets built from [allMediaList].
     */
    val bucketList: MutableLiveData<List<BucketInfo>?> = MutableLiveData()

    /**
     * Current selected bucket
     */
    val currentBucket: LiveData<BucketInfo?>

    /**
     * Grouped media info [MediaInfo] by bucket [BucketInfo].
     * Represented by [Map]<[Int], [List]<[MediaInfo]>> whose key is bucketId and value is the grouped [MediaInfo] list.
     */
    val mediaByBucket: LiveData<Map<Int, List<MediaInfo>>>

    /**
     * Media list related to [currentBucket]
     */
    val mediaList: LiveData<List<MediaInfo>?>

    /**
     * [mediaList] with the select status of each item
     */
    val displayList : LiveData<List<MediaInfoViewEntity>?>

    /**
     * Whether the selected count is within the configured min and max count.
     */
    val selectCountInRange: LiveData<Boolean>

    /**
     *  [selectPreviewList] with the select status of each item
     */
    val sortedSelection: MutableLiveData<List<MediaInfoViewEntity>?>

    /**
     * Initialised to false in init; this class never writes it again.
     */
    val isProcessing = MutableLiveData<Boolean>()

    /**
     * Group input [mediaList] by bucket info [bucketList].
     * Represented by [Map]<[Int], [List]<[MediaInfo]>> whose key is bucketId and value is the grouped [MediaInfo] list.
     */
    private fun groupByBucket(
        bucketList: List<BucketInfo>,
        mediaList: List<MediaInfo>
    ): Map<Int, List<MediaInfo>> {
        // Each item is grouped under its own bucketId. If any bucket has one of the three
        // aggregate ids (all, video, picture), the first such bucket is then mapped to the whole
        // unfiltered list, replacing any group under that id; later aggregate buckets get only
        // their own group. For example, media in buckets 3 and 5 plus an ALL bucket give keys 3, 5
        // and ALL_BUCKET_ID, the last holding every item.
        val mediaByBucket = mediaList.groupBy { it.bucketId }.toMutableMap()
        bucketList.firstOrNull {
            it.id == ChooserConfig.ALL_BUCKET_ID || it.id == ChooserConfig.VIDEO_BUCKET_ID || it.id == ChooserConfig.PICTURE_BUCKET_ID
        }?.let {
            mediaByBucket[it.id] = mediaList
        }
        return mediaByBucket
    }

    /**
     * Implementation class for null check and filter current bucket info of [TestChooserViewModel.currentBucket]
     */
    private object CurrentBucketFinder : Function<List<BucketInfo>?, BucketInfo?> {
        /**
         * Returns the first bucket flagged visible, or null when the list is null or no bucket is
         * visible.
         */
        override fun apply(bucketList: List<BucketInfo>?): BucketInfo? {
            return bucketList?.firstOrNull { it.visible }
        }

    }

    /**
     * Select status of the selected media, in select order.
     */
    val selectStatusList = MutableLiveData<List<SelectStatus>?>()

    fun getSelectedCount(): Int {
        // Returns 0 while selectStatusList is null, as getAllMediaCount does in the same
        // situation.
        return selectStatusList.value?.size ?: 0
    }

    /**
     * Ids in selection order, empty while selectStatusList is null.
     */
    private fun getSelectedIds(): List<Int> {
        return selectStatusList.value?.map { it.mediaInfoId } ?: emptyList<Int>()
    }

    private val mediaRepository = AlbumListBuilder()

    /**
     * With SupervisorJob, a failing child coroutine does not cancel the scope's other loads; the
     * scope lives until onCleared.
     */
    private val loadScope = CoroutineScope(SupervisorJob() + ThreadPools.fastMainDispatcher)
    /**
     * Chooser config params [MediaChooserParams].
     */
    val chooserConfig: MediaChooserParams? = MediaChooserResultDispatcher.chooserOption

    /**
     * Milliseconds spent in the first and second repository queries, not counting applyMediaList;
     * both stay -1 until the matching pass ends, and only the picture and all-media path sets
     * them.
     */
    var firstResultCostMs = -1L
    var secondResultCostMs = -1L

    /**
     * Resolves each selected id to its MediaInfo in allMediaList, keeping selection order. Ids
     * with no match are skipped, and the result is empty while allMediaList is null. Each id is a
     * linear search, so cost grows with selected count times media count.
     */
    fun getSelectedMedia(): List<MediaInfo> {
        val selectedIdList = getSelectedIds()
        val selectedMediaList = ArrayList<MediaInfo>()

        allMediaList.value?.let { allMediaList ->
            selectedIdList.forEach { selectedId ->
                allMediaList.firstOrNull {
                    it.id == selectedId
                }?.let {
                    selectedMediaList.add(it)
                }
            }
        }

        return selectedMediaList
    }

    /**
     * load media list [TestChooserViewModel.loadMedia] as input param [Context].
     * Return first result then second result in a same [loadMedia] function.
     */
    fun loadMedia(context: Context) {

        loadScope.launch(ThreadPools.fastMainDispatcher) {
            // A null config, or a type not listed here, matches no branch, so nothing is loaded.
            when (chooserConfig?.type) {
                MediaChooserType.VIDEO -> {
                    // Video loads in a single pass, awaited inside this coroutine.
                    loadMediaAsync(context)
                }
                MediaChooserType.ALL_MEDIA,
                MediaChooserType.PICTURE -> {
                    // Both passes run in order in one child coroutine. The first result is applied
                    // so the grid can show early; queryAlbumsSecond is then given that first list,
                    // and its result replaces it through applyMediaList again.
                    loadScope.launch(ThreadPools.fastMainDispatcher) {
                        val startTime = System.currentTimeMillis()
                        val firstList = mediaRepository.queryAlbums(chooserConfig, context)
                        firstResultCostMs = System.currentTimeMillis() - startTime
                        // The timing messages are written through logError.
                        UgcDependencies.locator.get().logger.logError(ChooserConstants.TAG, "first - return first result costs: ${System.currentTimeMillis() - startTime}", null)
                        val firstUpdateStartTime = System.currentTimeMillis()
                        applyMediaList(context, firstList)
                        UgcDependencies.locator.get().logger.logError(ChooserConstants.TAG, "first - first update costs: ${System.currentTimeMillis() - firstUpdateStartTime}", null)
                        UgcDependencies.locator.get().logger.logError(ChooserConstants.TAG, "first - from start to first show costs: ${System.currentTimeMillis() - startTime}", null)
                        val secondStartTime = System.currentTimeMillis()
                        val secondList = mediaRepository.queryAlbumsSecond(firstList, chooserConfig)
                        secondResultCostMs = System.currentTimeMillis() - secondStartTime
                        UgcDependencies.locator.get().logger.logError(ChooserConstants.TAG, "first - return second result costs: $secondResultCostMs", null)
                        val updateTimeSecondStart = System.currentTimeMillis()
                        applyMediaList(context, secondList)
                        UgcDependencies.locator.get().logger.logError(ChooserConstants.TAG, "first - second update costs: ${System.currentTimeMillis() - updateTimeSecondStart}", null)
                        UgcDependencies.locator.get().logger.logError(ChooserConstants.TAG, "first & second - costs: ${System.currentTimeMillis() - startTime}", null)
                    }
                }
            }
        }

    }

    override fun onCleared() {
        // Cancels any load coroutine still running when the ViewModel is cleared.
        loadScope.cancel()
        super.onCleared()
    }

    /**
     * The item shown in preview; toggleSelect keeps its selectStatus in step when that same item
     * is toggled.
     */
    val currentPreview = MutableLiveData<MediaInfoViewEntity?>()

    init {
        // Recomputed each time bucketList is set.
        currentBucket = Transformations.map(bucketList, CurrentBucketFinder)
        // Each handler regroups only when the other source already holds a value, so nothing is
        // emitted until both lists are non-null. applyMediaList sets allMediaList before
        // bucketList, so on a reload the first regrouping uses the previous buckets and the second
        // uses the new ones.
        mediaByBucket = MediatorLiveData<Map<Int, List<MediaInfo>>>().also { result ->
            result.addSource(allMediaList) { mediaInfoList ->
                val bucketInfoList = this.bucketList.value
                if (bucketInfoList != null) {
                    mediaInfoList?.let {
                        result.value = groupByBucket(bucketInfoList, it)
                    }
                }
            }
            result.addSource(bucketList) { bucketList ->
                val mediaInfoList = this.allMediaList.value
                if (mediaInfoList != null) {
                    bucketList?.let { result.value = groupByBucket(it, mediaInfoList) }
                }
            }
        }
        // An empty map yields an empty list, while a non-empty map that lacks the current bucket's
        // id yields null. A null currentBucket with a map present gives an empty list; bucket
        // changes before any map exists are ignored.
        mediaList = MediatorLiveData<List<MediaInfo>?>().also { result ->
            result.addSource(mediaByBucket) { mediaInfoListMap ->
                val bucketInfo = currentBucket.value
                if (bucketInfo != null) {
                    result.value =
                        if (mediaInfoListMap.isNotEmpty())
                            mediaInfoListMap[bucketInfo.id]
                        else
                            emptyList()
                }
            }
            result.addSource(currentBucket) { bucketInfo ->
                val mediaInfoListMap = this.mediaByBucket.value
                if (mediaInfoListMap != null) {
                    result.value = if (bucketInfo != null) mediaInfoListMap[bucketInfo.id]
                        else emptyList()
                }
            }
        }

        // Rebuilt when either source changes. A null selection list is skipped in its own handler
        // but treated as empty when mediaList changes; a null mediaList is skipped.
        displayList = MediatorLiveData<List<MediaInfoViewEntity>?>().also { result ->
            result.addSource(selectStatusList) { selectStatusList ->
                if (selectStatusList != null) {
                    val mediaInfoList = this.mediaList.value ?: emptyList()
                    result.value = buildMediaItems(mediaInfoList, selectStatusList)
                }
            }
            result.addSource(mediaList) { mediaInfoList ->
                if (mediaInfoList != null) {
                    result.value = buildMediaItems(mediaInfoList, selectStatusList.value ?: emptyList())
                }

            }
        }

        // Recomputed only on selection changes, reading the count through getSelectedCount instead
        // of the emitted list.
        selectCountInRange = MediatorLiveData<Boolean>().also { result ->
            result.addSource(selectStatusList) {
                val config = chooserConfig
                var inRange = false
                if (config != null) {
                    val min = config.minPickCount
                    val max = config.pickCount
                    val currentSelectCount = getSelectedCount()
                    // getSelectedCount is 0 before any selection list exists, so this is true
                    // when min is 0. For example, min 1, max 9 and 3 selected gives
                    // true. A null config always gives false.
                    if (min <= currentSelectCount && max >= currentSelectCount) {
                        inRange = true
                    }
                }
                result.value = inRange
            }
        }

        // Maps selectPreviewList, not mediaList, against the current statuses on every non-null
        // selection change.
        sortedSelection = MediatorLiveData<List<MediaInfoViewEntity>?>().also { result ->
            result.addSource(selectStatusList) { statusList ->
                if (statusList != null) {
                    result.value = buildMediaItems(selectPreviewList, statusList)
                }
            }
        }

        // These run after the mediators are wired. Because selectStatusList starts null,
        // displayList and sortedSelection skip it until the first toggle.
        selectStatusList.value = null
        allMediaList.value = null
        isProcessing.value = false
        currentPreview.value = null
    }

    /**
     * Select or unselect current [MediaInfo]
     */
    fun toggleSelect(mediaInfoId: Int) {
        var oldSelectList = selectStatusList.value ?: emptyList()
        // An id not yet selected is appended with position size + 1; with two selected, the new
        // one gets 3. A selected id is removed and the rest are renumbered from 1 with their
        // numValid kept: removing b from a, b, c leaves a at 1 and c at 2.
        val newSelectStatusList =
            if (getSelectedIds().indexOf(mediaInfoId) == -1) {
                val newSelectStatus = SelectStatus(
                    mediaInfoId = mediaInfoId,
                    isSelected = true,
                    selectedPos = oldSelectList.size + 1
                )
                // When the toggled item is the one in preview, the preview copy takes the same new
                // status so both views agree.
                if (currentPreview.value?.let { mediaInfoId == it.mediaInfo.id } == true) {
                    currentPreview.value = currentPreview.value?.copy(selectStatus = newSelectStatus)
                }
                oldSelectList + listOf(newSelectStatus)
            } else {
                if (currentPreview.value?.let { mediaInfoId == it.mediaInfo.id } == true) {
                    // An unselected preview item is given position -1.
                    currentPreview.value = currentPreview.value?.copy(selectStatus = SelectStatus(
                        mediaInfoId = currentPreview.value!!.mediaInfo.id,
                        isSelected = false,
                        selectedPos = -1
                    ))
                }
                oldSelectList.filter { it.mediaInfoId != mediaInfoId }.mapIndexed { index, selectStatus ->
                    SelectStatus(mediaInfoId = selectStatus.mediaInfoId,
                        isSelected = selectStatus.isSelected,
                        selectedPos = index + 1,
                        numValid = selectStatus.numValid)
                }
            }

        // Publishing the list triggers displayList, selectCountInRange and sortedSelection.
        selectStatusList.value = newSelectStatusList
    }

    /**
     * Order matters: selected ids missing from the new list are unselected first, each through
     * toggleSelect so the others are renumbered. Only then are allMediaList and bucketList
     * replaced, so no selection refers to media absent from the new list. buildAlbums receives the
     * chooser type, and multiSelect as addAllAlbum.
     */
    private fun applyMediaList(context: Context, mediaList: List<MediaInfo>) {

        if (getSelectedIds().isNotEmpty()) {
            val ids = mediaList.map { it.id }
            // The ids to drop are collected by filter before the loop, so toggling inside it does
            // not change which ids are visited.
            getSelectedIds().filter { !ids.contains(it) }.forEach { it -> toggleSelect(it) }
        }
        allMediaList.value = mediaList
        bucketList.value = mediaRepository.buildAlbums(
            context,
            mediaList,
            type = chooserConfig?.type,
            addAllAlbum = chooserConfig?.multiSelect
        )
    }

    suspend fun loadMediaAsync(context: Context) {
        // One query, then one apply.
        val mediaList = mediaRepository.queryAlbumsAsync(chooserConfig, context)
        applyMediaList(context, mediaList)
    }

    /**
     * Builds a view entity for each item. An unselected item gets a default status, with numValid
     * false once the selected count equals pickCount; for example, with pickCount 9 and 9
     * selected, every other item is marked. A null config never matches. A selected, valid item
     * carries its own status and position. A selected item whose isValid is false is unselected
     * through toggleSelect and shown with a default status.
     */
    fun buildMediaItems(
        mediaInfoList: List<MediaInfo>,
        selectStatusList: List<SelectStatus>
    ): List<MediaInfoViewEntity> {

        // contains on a list is linear, so a build costs roughly item count times selected count.
        val selectMedia = selectStatusList.map { it.mediaInfoId }

        return mediaInfoList.map { mediaInfo ->
            if (!selectMedia.contains(mediaInfo.id)) {
                if (selectMedia.size == chooserConfig?.pickCount) {
                    MediaInfoViewEntity(
                        mediaInfo, SelectStatus(
                            mediaInfoId = mediaInfo.id,
                            numValid = false
                        )
                    )
                } else {
                    MediaInfoViewEntity(
                        mediaInfo, SelectStatus(
                            mediaInfoId = mediaInfo.id
                        )
                    )
                }

            } else {
                if (mediaInfo.isValid)
                    MediaInfoViewEntity(
                        mediaInfo,
                        selectStatusList.find { it.mediaInfoId == mediaInfo.id } ?: SelectStatus(
                            mediaInfoId = mediaInfo.id
                        )
                    )
                else {
                    toggleSelect(mediaInfo.id)
                    MediaInfoViewEntity(
                        mediaInfo,
                        SelectStatus(
                            mediaInfoId = mediaInfo.id
                        )
                    )
                }
            }
        }
    }

    fun getAllMediaCount(): Int {
        // Zero while allMediaList is null.
        return this.allMediaList.value?.size ?: 0
    }

    /**
     * Compare helper class to sort MediaInfoViewEntity by select order.
     */
    class PreviewOrderComparator<T>() : Comparator<T> {
        /**
         * Sorts ascending by selectedPos. Both arguments are cast to MediaInfoViewEntity, so the
         * elements must be of that type whatever T is.
         */
        override fun compare(o1: T, o2: T) = compareValues(
            (o1 as MediaInfoViewEntity).selectStatus.selectedPos,
            (o2 as MediaInfoViewEntity).selectStatus.selectedPos
        )
    }
    
    /**
     * Counts only items whose isTypeSame equals false; zero while allMediaList is null.
     */
    fun countNotDisabled(): Int = allMediaList.value?.filter { it.isTypeSame == false }?.size ?: 0

    /**
     * Counts only items whose isCheckedFromFile equals false; zero while allMediaList is null.
     */
    fun countNotHidden(): Int = allMediaList.value?.filter { it.isCheckedFromFile == false }?.size ?: 0
}
