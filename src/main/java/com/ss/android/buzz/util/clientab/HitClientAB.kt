package com.ss.android.buzz.util.clientab

// 命中的ABTest分组
data class HitClientAB(
    val id: String,
    val hit_group_name: String
)
