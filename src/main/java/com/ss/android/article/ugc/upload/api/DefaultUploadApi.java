/*
 * Empty UploadApi implementation that adds no members of its own.
 */
package com.ss.android.article.ugc.upload.api;

public final class DefaultUploadApi implements UploadApi{}
