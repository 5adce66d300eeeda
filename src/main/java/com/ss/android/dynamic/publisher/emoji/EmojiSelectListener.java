/*
 * Callback that hands a picked EmojiItem to whoever registered it.
 */
package com.ss.android.dynamic.publisher.emoji;

import com.ss.android.dynamic.publisher.emoji.model.EmojiItem;

public interface EmojiSelectListener {
    void onEmojiSelected(EmojiItem emoji);
}
