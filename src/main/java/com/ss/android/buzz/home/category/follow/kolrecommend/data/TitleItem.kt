/*
 * A KolRecommendEvent entry whose title string can be changed after creation.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.data

class TitleItem(var title:String) : KolRecommendEvent()
