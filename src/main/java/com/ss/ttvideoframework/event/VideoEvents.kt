/*
 * Holds the integer channel numbers of a player's event bus, grouped by hundreds: 1xx engine
 * events, 2xx controller events, 3xx touches on the media view, 4xx orientation changes and 5xx
 * other requests and results. Many names are aliases of one number, so observing either name hears
 * the same events. nextType gives fresh numbers from 1000 upward.
 */
package com.ss.ttvideoframework.event

/**
 * The channels of a player's event bus. ENGINE_EVENT_* are what the engine adapter posts;
 * CONTROLLER_* what the media controller derives from them; MEDIAVIEW_* the media view's touches;
 * ORIENT_* its orientation changes. The short names that the screens and layers listen to are the
 * same channels under the names they use. nextType hands out further channel numbers, each once,
 * above the fixed ones (layers take theirs when they load).
 */
class VideoEvents {
    companion object {
        /**
         * Engine events run from 101 to 115 without gaps.
         */
        const val ENGINE_EVENT_PREPARE = 101
        const val ENGINE_EVENT_PREPARED = 102
        const val ENGINE_EVENT_RENDER_START = 103
        const val ENGINE_EVENT_COMPLETION = 104
        const val ENGINE_EVENT_PLAY_ERROR = 105
        const val ENGINE_EVENT_VIDEO_STATUS_EXCEPTION = 106
        const val ENGINE_EVENT_BUFFERING_UPDATE = 107
        const val ENGINE_EVENT_PLAYBACK_STATE_CHANGED = 108
        const val ENGINE_EVENT_STREAM_CHANGED = 109
        const val ENGINE_EVENT_LOAD_STATE_STALLED = 110
        const val ENGINE_EVENT_LOAD_STATE_PLAYABLE = 111
        const val ENGINE_EVENT_VIDEO_SIZE_CHANGED = 112
        const val ENGINE_EVENT_SEEK_COMPLETION = 113
        const val ENGINE_EVENT_LOG = 114
        const val ENGINE_ON_LOAD_STATE_CHANGED = 115

        /**
         * These four aliases reuse numbers of the 1xx events above, so a render start and
         * ENGINE_ON_PLAY_START are one channel (103).
         */
        const val ENGINE_ON_PLAY_START = ENGINE_EVENT_RENDER_START
        const val ENGINE_ON_PLAYBACK_STATE_CHANGED = ENGINE_EVENT_PLAYBACK_STATE_CHANGED
        const val ENGINE_ON_COMPLETE = ENGINE_EVENT_COMPLETION
        const val ENGINE_ON_ERROR = ENGINE_EVENT_PLAY_ERROR

        const val CONTROLLER_ON_RESET_START = 201
        const val CONTROLLER_ON_RESET_END = 202
        const val CONTROLLER_ENGINE_INIT_PLAY = 203
        const val CONTROLLER_ON_VIDEO_RETRY = 204
        const val CONTROLLER_ON_VIDEO_REPLAY = 205
        const val CONTROLLER_EVENT_ON_VIDEO_SEEK_START = 206
        const val CONTROLLER_ON_VIDEO_PLAYING = 207
        const val CONTROLLER_ON_VIDEO_PAUSED = 208
        const val CONTROLLER_ON_VIDEO_COMPLETE = 209
        const val CONTROLLER_AFTER_VIDEO_COMPLETE = 210
        const val CONTROLLER_ON_PROGRESS_UPDATE = 211

        const val MEDIAVIEW_ONE_CLICK = 301
        const val MEDIAVIEW_DOUBLE_CLICK = 302
        const val MEDIAVIEW_UP = 303
        const val MEDIAVIEW_MOVE = 304
        const val MEDIAVIEW_CRAZY_CLICK = 305

        const val ORIENT_CHANGED = 401
        const val ORIENT_CHANGED_OP = 402
        const val ORIENT_CHANGED_OL = 403
        const val ORIENT_CHANGED_RP = 404
        const val ORIENT_CHANGED_RL = 405

        /**
         * The 5xx block skips 508; REPLAY_REQUESTED equals RETRY, so both names reach channel 507.
         */
        const val GET_URL_SUCCESS = 501
        const val GET_URL_FAIL = 502
        const val PLAY_QUALITY_LOG = 503
        const val LIFECYCLE = 504
        const val EXIT_FULLSCREEN = 505
        const val HIDE_CONTROLS = 506
        const val RETRY = 507
        const val REPLAY_REQUESTED = RETRY
        const val START = 509
        const val READY_TO_PLAY = 510

        /**
         * Short aliases: PLAY_START and RENDER_START are both 103, STALL and STALLED both 110, and
         * ERROR and PLAY_ERROR both 105, so an observer cannot tell which name a value was posted
         * under.
         */
        const val PREPARING = ENGINE_EVENT_PREPARE
        const val PREPARED = ENGINE_EVENT_PREPARED
        const val RENDER_START = ENGINE_EVENT_RENDER_START
        const val PLAY_START = ENGINE_EVENT_RENDER_START
        const val BUFFERING_UPDATE = ENGINE_EVENT_BUFFERING_UPDATE
        const val STALL = ENGINE_EVENT_LOAD_STATE_STALLED
        const val STALLED = ENGINE_EVENT_LOAD_STATE_STALLED
        const val PLAYABLE = ENGINE_EVENT_LOAD_STATE_PLAYABLE
        const val ERROR = ENGINE_EVENT_PLAY_ERROR
        const val PLAY_ERROR = ENGINE_EVENT_PLAY_ERROR
        const val PLAY = CONTROLLER_ON_VIDEO_PLAYING
        const val PLAYING = CONTROLLER_ON_VIDEO_PLAYING
        const val PAUSE = CONTROLLER_ON_VIDEO_PAUSED
        const val COMPLETE = CONTROLLER_ON_VIDEO_COMPLETE
        const val PLAY_COMPLETED = CONTROLLER_ON_VIDEO_COMPLETE
        const val PROGRESS_UPDATE = CONTROLLER_ON_PROGRESS_UPDATE
        /**
         * TOUCH and VIDEO_CLICK are both 301, the single-click channel; DOUBLE_TAP is 302.
         */
        const val TOUCH = MEDIAVIEW_ONE_CLICK
        const val VIDEO_CLICK = MEDIAVIEW_ONE_CLICK
        const val DOUBLE_TAP = MEDIAVIEW_DOUBLE_CLICK

        /**
         * Starts at 1000, above every fixed channel here, so handed-out numbers never collide with
         * these constants.
         */
        private val nextFree = java.util.concurrent.atomic.AtomicInteger(1000)

        /**
         * getAndIncrement is atomic, so concurrent callers each get a distinct number: the first
         * call returns 1000 and the next returns 1001.
         */
        fun nextType(): Int = nextFree.getAndIncrement()
    }
}
