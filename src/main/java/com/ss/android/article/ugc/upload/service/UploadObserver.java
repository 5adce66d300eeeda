/*
 * Marker interface for upload observers; it declares no methods.
 */
package com.ss.android.article.ugc.upload.service;

public interface UploadObserver {}
