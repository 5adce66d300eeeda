package com.ss.android.buzz.event

/** Posted after a page's login succeeds with no redirect url: the open browser page reloads. */
class OpenRedirectEvent
