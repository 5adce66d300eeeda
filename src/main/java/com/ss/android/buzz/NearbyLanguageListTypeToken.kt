/*
 * Gives BuzzNearbySpModel.nearbyLanguageList the List<String> element type that erasure would
 * drop.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class NearbyLanguageListTypeToken : TypeToken<List<String>>()
