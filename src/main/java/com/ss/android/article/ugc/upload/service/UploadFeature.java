package com.ss.android.article.ugc.upload.service;

/**
 * An upload feature of the UGC module, registered in ServiceRegistry; the module collects every
 * registered one.
 */
public interface UploadFeature {
}
