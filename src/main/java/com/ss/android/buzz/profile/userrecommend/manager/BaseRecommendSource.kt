package com.ss.android.buzz.profile.userrecommend.manager

/**
 * Base of the sources that fetch recommended items of type T (the supplement cards that replace a
 * followed user).
 */
abstract class BaseRecommendSource<T>
