package com.ss.android.buzz.home.category.follow.kolrecommend.data;

/**
 * Unlike most sibling events it has no shared INSTANCE, so each use creates one.
 */
public final class KolRecommendEmptyEvent extends KolRecommendEvent {
}
