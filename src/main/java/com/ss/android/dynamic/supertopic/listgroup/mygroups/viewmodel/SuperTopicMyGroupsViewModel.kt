/*
 * Builds and pages a user's list of joined topics and recently viewed topics for display. Each
 * LoadType pushed into loadTypeTrigger is turned by LoadTypeMapper into a fresh LiveData, which
 * switchMap exposes as myGroupsLiveData. Fetches go through MyGroupsRepository on a coroutine in
 * ThreadPools.commonDispatcher, and the response is kept in listData. filterValidTopics drops
 * topics without a link, and takeVisibleTopics cuts the rest into groups of GROUP_CAPACITY,
 * parking the overflow in pendingTopics. buildUiModels then flattens listData into BaseItem rows.
 * pageIndex, pendingTopics, listData and loadJob are mutable state that every load reads and
 * rewrites, so set topicId and userId before calling requestFirstLoad.
 */
package com.ss.android.dynamic.supertopic.listgroup.mygroups.viewmodel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.ss.android.buzz.BuzzTopic
import com.ss.android.dynamic.supertopic.listgroup.list.model.SuperTopicListDataResp
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.BaseItem
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.EmptyItem
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.ErrorItem
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.ErrorItem2
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.HeaderItem
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.LoadingItem
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.MoreItem
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.PinnedTopicItem
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.PlaceholderItem
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.TopicItem
import com.ss.android.dynamic.supertopic.listgroup.mygroups.data.MyGroupsRepository
import com.ss.android.network.threadpool.ThreadPools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SuperTopicMyGroupsViewModel : ViewModel() {

    private val repository = MyGroupsRepository()
    /**
     * Holds the topics beyond the visible capacity. While it is non-empty, VIEW_MORE serves it
     * without fetching, and buildUiModels treats it like hasMore.
     */
    private val pendingTopics = mutableListOf<BuzzTopic>()
    /**
     * Holds the one in-flight fetch. Each new trigger cancels it, and the isActive check after the
     * fetch keeps a cancelled load from writing listData or posting.
     */
    private var loadJob: Job? = null

    /**
     * Counts the visible groups of GROUP_CAPACITY topics. FIRST_LOAD sets it to 0,
     * filterValidTopics and the buffered VIEW_MORE each add one, and buildUiModels takes one back
     * when a page fails after rows were built.
     */
    private var pageIndex = 0
    var userId: Long? = null
    var topicId: String? = null
    /**
     * Set true when a load starts and false once its rows are built; nothing in this class reads
     * it.
     */
    var isLoading = false
    /**
     * Accumulates the response across pages: VIEW_MORE appends its datas here and overwrites
     * paging fields such as offset and sessionImprId.
     */
    var listData: SuperTopicListDataResp? = null
    val loadTypeTrigger = MutableLiveData<LoadType>()
    /**
     * switchMap observes only the LiveData returned for the latest trigger, so rows from an older
     * load stop reaching observers.
     */
    val myGroupsLiveData: LiveData<List<BaseItem>> =
        Transformations.switchMap(loadTypeTrigger, LoadTypeMapper(this))

    /**
     * Only -1 is ever posted here.
     */
    val pageIndexLiveData = MutableLiveData<Int>()


    /**
     * Sets the value directly, so it must be called on the main thread.
     */
    fun requestFirstLoad() {
        loadTypeTrigger.value = LoadType.FIRST_LOAD
    }


    /**
     * Leaves pageIndex alone: FIRST_LOAD zeroes it separately, while REFRESH keeps it.
     */
    private fun resetState() {
        listData = null
        pendingTopics.clear()
    }


    class LoadTypeMapper(private val viewModel: SuperTopicMyGroupsViewModel) :
        Function<LoadType?, LiveData<List<BaseItem>>> {
        /**
         * Returns before any network result arrives; the coroutines fill the returned LiveData
         * later with postValue, while the buffered VIEW_MORE path sets it at once.
         */
        override fun apply(loadType: LoadType?): LiveData<List<BaseItem>> {
            val resultLiveData = MutableLiveData<List<BaseItem>>()
            viewModel.loadJob?.cancel()
            when (loadType) {
                LoadType.FIRST_LOAD -> {
                    viewModel.isLoading = true
                    viewModel.resetState()
                    viewModel.pageIndex = 0
                    val list: MutableList<BaseItem> = mutableListOf()
                    list.add(HeaderItem())
                    // Observers see a header-only list until the fetch completes. The posted list
                    // then replaces it and contains no HeaderItem.
                    resultLiveData.value = list
                    viewModel.loadJob = CoroutineScope(ThreadPools.commonDispatcher).launch {
                        val fetchResult = viewModel.repository.fetchTopicStream(
                            viewModel.topicId, 0L, null, 0L, viewModel.userId
                        )
                        if (!isActive) return@launch
                        viewModel.listData = fetchResult
                        val loaded: MutableList<BaseItem> = mutableListOf()
                        // Raises pageIndex from 0 to 1, so at most 8 joined topics are shown and
                        // the rest go to pendingTopics.
                        val data = viewModel.listData?.filterValidTopics(viewModel)
                        data?.let {
                            loaded.addAll(buildUiModels(viewModel, it))
                            resultLiveData.postValue(loaded)
                        }
                        viewModel.isLoading = false
                    }
                }
                LoadType.REFRESH -> {
                    viewModel.isLoading = true
                    viewModel.resetState()
                    val list: MutableList<BaseItem> = mutableListOf()
                    viewModel.loadJob = CoroutineScope(ThreadPools.commonDispatcher).launch {
                        val fetchResult =
                            viewModel.repository.fetchTopicStream(
                                viewModel.topicId,
                                viewModel.listData?.offset,
                                GROUP_CAPACITY * viewModel.pageIndex,
                                viewModel.listData?.sessionImprId,
                                viewModel.userId
                            )
                        if (!isActive) return@launch
                        viewModel.listData = fetchResult
                        fetchResult?.let {
                            // Only link filtering is applied here: the topics are not split by
                            // takeVisibleTopics, so pageIndex and pendingTopics stay unchanged.
                            it.datas = it.datas?.filter { t -> t.link.isNotEmpty() } as? MutableList<BuzzTopic>
                            it.recentDatas = it.recentDatas?.filter { t -> t.link.isNotEmpty() } as? MutableList<BuzzTopic>
                            list.addAll(buildUiModels(viewModel, it))
                            resultLiveData.postValue(list)
                        }
                        viewModel.isLoading = false
                    }
                }
                LoadType.VIEW_MORE -> {
                    viewModel.isLoading = true
                    val list: MutableList<BaseItem> = mutableListOf()
                    // Buffered topics are served without a network call; the pending topics are
                    // merged back and split again so one more group is shown.
                    if (viewModel.pendingTopics.size > 0) {
                        // With listData null, nothing is emitted and the buffer is kept.
                        viewModel.listData?.let {
                            viewModel.pageIndex++
                            viewModel.listData?.datas?.addAll(viewModel.pendingTopics)
                            viewModel.pendingTopics.clear()
                            // Example: with pageIndex 1, 8 shown and 12 pending, pageIndex becomes
                            // 2. The 20 merged topics checked against a capacity of 16 leave 16
                            // shown and 4 pending.
                            it.datas = it.datas?.let { d -> viewModel.takeVisibleTopics(d) }
                            list.addAll(buildUiModels(viewModel, it))
                            resultLiveData.value = list
                        }
                        viewModel.isLoading = false
                    } else {
                        viewModel.loadJob = CoroutineScope(ThreadPools.commonDispatcher).launch {
                            // With no listData, result is null and nothing is posted.
                            val result = viewModel.listData?.run { viewModel.repository.fetchTopicStream(viewModel.topicId,
                                this.offset, null, this.sessionImprId, viewModel.userId) }
                            if (!isActive) return@launch
                            result?.let {
                                result.datas?.let {
                                    // Appends the new joined topics, so filterValidTopics below
                                    // re-splits the whole accumulated list at the next capacity.
                                    viewModel.listData?.datas?.addAll(it)
                                }
                                // Replaces recentDatas rather than appending. The other fields
                                // change only when present, but exception is copied even when
                                // null, which clears an earlier error.
                                result.recentDatas?.let { viewModel.listData?.recentDatas = it }
                                result.offset?.let { viewModel.listData?.offset = it }
                                result.sessionImprId?.let { viewModel.listData?.sessionImprId = it }
                                result.imprId?.let { viewModel.listData?.imprId = it }
                                result.hasMore?.let { viewModel.listData?.hasMore = it }
                                viewModel.listData?.exception = result.exception
                            }
                            viewModel.listData
                                ?.let {
                                    list.addAll(buildUiModels(viewModel, it.filterValidTopics(viewModel)))
                                    resultLiveData.postValue(list)
                                }
                            viewModel.isLoading = false
                        }
                    }

                }

            }
            return resultLiveData
        }
    }

    /**
     * Returns the first GROUP_CAPACITY * pageIndex topics and appends the rest to pendingTopics
     * without clearing it first; each caller here arrives with the buffer empty. With pageIndex 0
     * the capacity is 0, so a non-empty list goes entirely into pendingTopics.
     */
    private fun takeVisibleTopics(list: List<BuzzTopic>): MutableList<BuzzTopic> {
        val resultList = mutableListOf<BuzzTopic>()
        val capacity = GROUP_CAPACITY * pageIndex
        if (list.size > capacity) {
            (0 until capacity).forEach { resultList.add(list[it]) }
            (capacity until list.size).forEach { pendingTopics.add(list[it]) }
        } else {
            list.forEach { resultList.add(it) }
        }
        return resultList
    }

    enum class LoadType {
        FIRST_LOAD,
        REFRESH,
        VIEW_MORE
    }

    companion object {
        private const val GROUP_CAPACITY = 8//实际8条一组

        /**
         * Emits rows in a fixed order: LoadingItem, one TopicItem per joined topic, ErrorItem when
         * more joined topics exist locally or remotely, and PlaceholderItem when recent topics
         * follow. Then come EmptyItem, one PinnedTopicItem per recent topic, PlaceholderItem and
         * MoreItem. Both kinds of topic row carry imprId, or 0 when it is absent.
         */
        private fun buildUiModels(
            viewModel: SuperTopicMyGroupsViewModel, list: SuperTopicListDataResp
        ): List<BaseItem> {
            val result: MutableList<BaseItem> = mutableListOf()
            if (!list.datas.isNullOrEmpty()) {
                result.add(LoadingItem())
                list.datas?.forEach {
                    result.add(
                        TopicItem(
                            it,
                            list.imprId ?: 0L,
                            "joined"
                        )
                    )
                }
                if (viewModel.pendingTopics.isNotEmpty() || list.hasMore == true) {
                    result.add(ErrorItem())
                }
                if (!list.recentDatas.isNullOrEmpty()) {
                    result.add(PlaceholderItem())
                }
            }
            if (!list.recentDatas.isNullOrEmpty()) {
                result.add(EmptyItem())
                list.recentDatas?.forEach {
                    result.add(
                        PinnedTopicItem(
                            it,
                            list.imprId ?: 0L,
                            "recently_viewed"
                        )
                    )
                }
                result.add((PlaceholderItem()))
                result.add(MoreItem())

            }
            val exception = list.exception
            // When no rows were built, the exception becomes a lone ErrorItem2. Otherwise the rows
            // are kept, pageIndex reverses the increment made while building this page, and -1
            // goes to pageIndexLiveData.
            if (exception != null) {
                if (result.isEmpty()) {
                    result.add(ErrorItem2(exception))
                } else {
                    viewModel.pageIndex--
                    viewModel.pageIndexLiveData.postValue(-1)
                }
            }
            return result
        }

        /**
         *  过滤非法topic，例如跳转链接为空字段等。
         *   同时按照分页分组
         * */
        private fun SuperTopicListDataResp.filterValidTopics(
            viewModel: SuperTopicMyGroupsViewModel
        ): SuperTopicListDataResp {
            val joinedList = this.datas?.filter { it.link.isNotEmpty() }
            // as? yields null instead of throwing if the filtered list is not a MutableList.
            this.datas = joinedList as? MutableList<BuzzTopic>
            val recentList = this.recentDatas?.filter { it.link.isNotEmpty() }
            this.recentDatas = recentList as? MutableList<BuzzTopic>
            // pageIndex advances only when datas is non-null, so a response without joined topics
            // leaves the group count unchanged.
            this.datas = this.datas?.run {
                viewModel.pageIndex++
                viewModel.takeVisibleTopics(this)
            }
            return this
        }

    }

}
