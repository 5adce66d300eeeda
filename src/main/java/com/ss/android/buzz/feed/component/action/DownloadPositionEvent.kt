/*
 * Component event that carries a single VideoCoreModel.Position as its payload.
 */
package com.ss.android.buzz.feed.component.action

import com.ss.android.buzz.video.VideoCoreModel

class DownloadPositionEvent(val downloadPosition: VideoCoreModel.Position) : ComponentEvent()
