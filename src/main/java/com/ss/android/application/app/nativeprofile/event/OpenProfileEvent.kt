package com.ss.android.application.app.nativeprofile.event

/**
 * Asks for a user's profile to be opened: by user id (isUser) or media id, with the name shown.
 */
class OpenProfileEvent(val isUser: Boolean, val id: Long, val name: String?)
