package com.ss.android.buzz.notificationinteract.adapter

/**
 * A row of the interact users list (the Java rows extend it too, so it is abstract, not sealed).
 */
abstract class BaseInteractItem
