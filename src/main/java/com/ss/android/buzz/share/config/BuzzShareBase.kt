package com.ss.android.buzz.share.config

/**
 * Common base of everything that can be handed to the share panel (articles, profiles, share
 * configs, ...). Share handlers are typed on it; it carries no data of its own.
 */
open class BuzzShareBase
