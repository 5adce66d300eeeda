/*
 * Type token used by BuzzNearbySpModel.nearbyCardConfig to deserialize its stored
 * NearbyCardConfig.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class NearbyCardConfigTypeToken : TypeToken<BuzzNearbySpModel.NearbyCardConfig>()
