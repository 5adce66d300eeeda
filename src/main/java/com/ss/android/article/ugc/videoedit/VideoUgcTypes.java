/*
 * VideoFeature whose ugcTypes is Kotlin's shared read-only EmptyList, so it lists no UgcType.
 */
package com.ss.android.article.ugc.videoedit;

import com.ss.android.article.ugc.UgcType;

import java.util.List;

import kotlin.collections.EmptyList;

public final class VideoUgcTypes implements VideoFeature {

    public final List<UgcType> ugcTypes = (List) EmptyList.INSTANCE;
}
