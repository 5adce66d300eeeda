package com.ss.android.article.ugc.upload.uploadinfo

/**
 * The media an upload task sends (pictures or a video), kept in the task's parcel.
 */
interface UgcUploadInfo
