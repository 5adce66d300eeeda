/*
 * Gson type token capturing BuzzSpModel.ContactFriendsGuideConfig through TypeToken subclassing.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class ContactFriendsGuideConfigTypeToken :
    TypeToken<BuzzSpModel.ContactFriendsGuideConfig>()
