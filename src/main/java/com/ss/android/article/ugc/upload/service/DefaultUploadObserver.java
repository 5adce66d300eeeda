/*
 * Empty UploadObserver implementation that adds no members of its own.
 */
package com.ss.android.article.ugc.upload.service;

public final class DefaultUploadObserver implements UploadObserver {}
