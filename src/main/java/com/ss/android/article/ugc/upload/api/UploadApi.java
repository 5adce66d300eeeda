package com.ss.android.article.ugc.upload.api;

/**
 * 上传服务Api
 */
public interface UploadApi {}
