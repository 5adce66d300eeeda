/*
 * Gson type token capturing BuzzModelConfig.LocationPermissionConfig through its generic
 * superclass.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class LocationPermissionConfigTypeToken :
    TypeToken<BuzzModelConfig.LocationPermissionConfig>()
