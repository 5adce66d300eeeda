/*
 * Wraps a key-value map as a V3Event tagged picture_load, merging the map in through combineMapV3
 * when the event is constructed.
 */
package com.ss.android.framework.image.statictics

import com.ss.android.framework.statistic.event.V3Event

class PictureLoadEvents {
    class PictureLoadEvent(kvMap:Map<String,Any?>):V3Event(){
        override fun getTagName(): String {
            return "picture_load"
        }
        init {
            combineMapV3(kvMap)
        }
    }

    companion object
}
