package com.ss.android.buzz.subscribelist.view

/**
 * The subscribe list's rows: a user or one of the state rows (Java classes, so not sealed).
 */
abstract class SubscribeItem
