package com.ss.android.article.ugc.upload.publishinfo

/**
 * What an upload task publishes once its media are up (an article, pictures, a poem, a poll or a
 * video), kept in the task's parcel.
 */
interface UgcPublishInfo
