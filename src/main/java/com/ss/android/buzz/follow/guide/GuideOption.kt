package com.ss.android.buzz.follow.guide

/**
 * 用于配置气泡，支持添加「下拉」、「文案」、「文案资源」和「气泡方向」
 *
 */
class GuideOption(
    // 距离view多少距离
    val index: Int = 0,
    // 点击操作
    val touchable: CommonBubbleTouchable = CommonBubbleTouchable.DISABLE,
    // 文案
    val text: String? = null,
    // 文案资源 id，text 为空时使用
    val maxWidth: Int = -1,
    // 箭头方向
    val arrowDirection: ArrowDirection = ArrowDirection.UP
)
