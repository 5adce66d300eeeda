/*
 * Converts each emitted list of StatusDataInfo into the flat list the status screen shows. Entries
 * are grouped by dateStr, and each group becomes a DateStatusEditItem header followed by its
 * StatusEditItem rows. The result replaces the value of viewModel.statusList.
 */
package com.ss.android.buzz.ug.status.viewmodel

import androidx.lifecycle.Observer
import com.ss.android.buzz.ug.status.model.StatusDataInfo
import com.ss.android.buzz.ug.status.view.editmodel.DateStatusEditItem
import com.ss.android.buzz.ug.status.view.editmodel.StatusEditItem
import com.ss.android.buzz.ug.status.view.editmodel.StatusEditItemBase

class GroupByDateObserver(
    private val viewModel: StatusViewModel
) : Observer<Any?> {

    override fun onChanged(it: Any?) {
        // This is an unchecked cast, so a value that is not this list type fails here.
        val statusData = it as List<StatusDataInfo>
        val statusList = viewModel.statusList
        val newList = ArrayList<StatusEditItemBase>()
        // 按日期分组
        val grouped = statusData.groupBy {
            it.dateStr
        }
        // 构建新列表, 每组一个header, 后面跟着详情
        grouped.entries.forEach {
            newList.add(DateStatusEditItem(dateStr = it.key))
            // The index restarts for every group, so two items on one date get 1 and 2.
            newList.addAll(it.value.mapIndexed { i, item ->
                StatusEditItem(
                    downloaded = item.hasDownloaded,
                    data = item,
                    index = i + 1,
                    dataStr = item.dateStr
                )
            })
        }
        // 提交更新
        statusList.setValue(newList)
    }

}
