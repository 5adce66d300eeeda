package com.ss.i18n.share.service

/**
 * Caller-side context of one share; handed back unchanged to every ShareEventListener callback.
 */
interface ShareContext
