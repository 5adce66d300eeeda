/*
 * Pairs a media record with its selection state; both are reassignable.
 */
package com.bytedance.testchooser.model

data class MediaInfoViewEntity (var mediaInfo: MediaInfo, var selectStatus: SelectStatus) : MediaRecord
