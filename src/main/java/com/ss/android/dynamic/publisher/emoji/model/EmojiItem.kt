/*
 * Plain holder for one configured emoji: its file code, text value and index.
 */
package com.ss.android.dynamic.publisher.emoji.model

class EmojiItem(
    var code: Int = 0,
    var value: String = "",
    /** emoji的index，由使用者修改为0时有效 */
    var index: Int = -1
)
