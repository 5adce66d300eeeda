package com.ss.android.buzz.search.model

/**
 * The search page's inviter row (bound by SearchInviterViewBinder); it carries no data.
 */
class SearchInviter : SearchResponseBase()
