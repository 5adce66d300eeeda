package com.ss.android.article.ugc.base

/**
 * Posted on the EventBus to close every open UGC page (BaseUgcActivity finishes on it).
 */
class ProcedureExitEvent
