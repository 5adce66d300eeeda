package com.ss.android.application.article.video;

/**
 * Gson model of a video's "degrade" entry (the fallback source). Its keys are not read on the
 * client, so no field is mapped yet.
 */
public final class VideoUrlDescriptor {
}
