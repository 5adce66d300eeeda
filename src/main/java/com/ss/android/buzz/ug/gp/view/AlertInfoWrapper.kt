package com.ss.android.buzz.ug.gp.view

import com.google.gson.annotations.SerializedName

/**
 * 弹窗数据的外层包装类
 */
class AlertInfoWrapper(
        @SerializedName("alert")
        val alertInfo: BuzzAlertInfo? = null
)
