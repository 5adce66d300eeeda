/*
 * Subclassing TypeToken keeps BuzzModelConfig.AdminDeleteReasonConfig available at runtime for
 * Gson.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class AdminDeleteReasonConfigTypeToken :
    TypeToken<BuzzModelConfig.AdminDeleteReasonConfig>()
