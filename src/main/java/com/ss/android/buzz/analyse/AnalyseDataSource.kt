package com.ss.android.buzz.analyse

/**
 * Analyse Data Source
 *
 * @param T 列表 item
 */
interface AnalyseDataSource<T> {

    /**
     * 加载所有 event
     *
     * @return all events
     */
    suspend fun loadEvents(): Map<AnalyseEvent, List<T>>?

    /**
     * 过滤 Event
     *
     * @param event 事件
     * @param reports 待过滤的原数据列表
     * @return 过滤之后的列表
     */
    fun filterEvents(event: AnalyseEvent, reports: List<Analyse>): List<T>

    /**
     * 保存 Event
     *
     * @param event 事件
     * @param reports list
     */
    fun saveEvents(event: AnalyseEvent, reports: List<T>)
}
