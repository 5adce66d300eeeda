package com.ss.android.buzz.profile.more

/**
 * The names (aliases) this user gave other users, by user id; the card head shows one instead of
 * the user's own name.
 */
object ProfileMoreNames {
    val names: MutableMap<Long?, String> = HashMap()
}
