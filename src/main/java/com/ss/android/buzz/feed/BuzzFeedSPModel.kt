package com.ss.android.buzz.feed

import com.google.gson.reflect.TypeToken
import com.ss.android.buzz.BuzzModelValues.BooleanValue
import com.ss.android.buzz.BuzzModelValues.IntValue
import com.ss.android.buzz.BuzzModelValues.ObjectValue
import com.ss.android.buzz.analyse.AnalyseManager

/**
 * The feed page's stored switches (kept in BuzzModelConfig's store like its other values): the
 * analyse sessions' config and the audio comment panel, off by default.
 */
object BuzzFeedSPModel {
    @JvmField val buzzAnalyseConfig = ObjectValue("buzz_analyse_config", AnalyseManager.AnalyseConfig()) { object : TypeToken<AnalyseManager.AnalyseConfig>() {} }
    @JvmField val enableAudioComment = BooleanValue("enable_audio_comment", false)
    @JvmField val audioCommentSwitcher = BooleanValue("audio_comment_switcher", false)
    /** How long (ms) the list stays idle before the audio comment panel shows. */
    @JvmField val audioPanelDelayShowDuration = IntValue("audio_panel_delay_show_duration", 0)
}
