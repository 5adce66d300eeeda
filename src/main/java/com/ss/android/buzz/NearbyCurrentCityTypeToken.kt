/*
 * Type token used by BuzzNearbySpModel.nearbyCurrentCity to deserialize its stored
 * NearbyCurrentCity.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class NearbyCurrentCityTypeToken : TypeToken<BuzzNearbySpModel.NearbyCurrentCity>()
