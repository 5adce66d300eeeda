package com.ss.android.bean.flag

/**
 * Event naming why a media download was not started, e.g. "permission_deny" or "4g_deny".
 */
class MediaKey(val key: String)
