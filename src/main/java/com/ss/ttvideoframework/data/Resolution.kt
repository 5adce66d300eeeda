package com.ss.ttvideoframework.data

/** A video's definitions, by the engine's names (the player maps the two by name). */
enum class Resolution {
    Standard, High, SuperHigh, ExtremelyHigh
}
