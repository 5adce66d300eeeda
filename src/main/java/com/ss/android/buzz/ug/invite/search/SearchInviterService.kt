package com.ss.android.buzz.ug.invite.search

/**
 * The search page's inviter entry service. BuzzSearchFragment only looks it up (while the
 * search_inviter_show setting is on); it has no member that the code calls.
 */
interface SearchInviterService
