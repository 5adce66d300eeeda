/*
 * Subclass that keeps the generic type BaseResp<CategoryResponse> at runtime so Gson can
 * deserialize into it.
 */
package com.ss.android.buzz.home.category.channel.repository

import com.google.gson.reflect.TypeToken
import com.ss.android.buzz.category.model.CategoryResponse
import com.ss.android.utils.network.BaseResp

class CategoryListTypeToken : TypeToken<BaseResp<CategoryResponse>>()
