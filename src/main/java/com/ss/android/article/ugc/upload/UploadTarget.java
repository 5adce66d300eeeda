package com.ss.android.article.ugc.upload;

/**
 * 上传任务目标
 */
public interface UploadTarget {
}
