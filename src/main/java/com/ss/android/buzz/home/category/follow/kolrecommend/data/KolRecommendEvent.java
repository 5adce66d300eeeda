package com.ss.android.buzz.home.category.follow.kolrecommend.data;

/**
 * Base type of the recommend events; subclasses are told apart by class.
 */
public class KolRecommendEvent {
}
