/*
 * Gson type token capturing the storagemaster StorageConfig model for deserialization.
 */
package com.ss.android.buzz

import com.bytedance.i18n.business.storagemaster.model.StorageConfig
import com.google.gson.reflect.TypeToken

class StorageConfigTypeToken : TypeToken<StorageConfig>()
