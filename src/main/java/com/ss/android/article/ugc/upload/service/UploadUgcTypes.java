/*
 * UploadFeature whose ugcTypes is Kotlin's shared read-only EmptyList, so it lists no UgcType.
 */
package com.ss.android.article.ugc.upload.service;

import com.ss.android.article.ugc.UgcType;

import java.util.List;

import kotlin.collections.EmptyList;

public final class UploadUgcTypes implements UploadFeature {
    public final List<UgcType> ugcTypes = (List) EmptyList.INSTANCE;
}
