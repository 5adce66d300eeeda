/*
 * Holds a user's avatar URL and user name as read-only values.
 */
package com.ss.android.buzz.profile2

class UserProfile(val avatarUrl: String, val userName: String)
