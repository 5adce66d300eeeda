/*
 * Type token used by BuzzNearbySpModel.nearbyEntranceConfig to deserialize NearbyEntranceConfig
 * JSON.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class NearbyEntranceConfigTypeToken : TypeToken<BuzzNearbySpModel.NearbyEntranceConfig>()
