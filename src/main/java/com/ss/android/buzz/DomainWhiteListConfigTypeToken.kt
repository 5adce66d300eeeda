/*
 * Named TypeToken subclass preserving BuzzModelConfig.DomainWhiteListConfig for Gson at runtime.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class DomainWhiteListConfigTypeToken :
    TypeToken<BuzzModelConfig.DomainWhiteListConfig>()
