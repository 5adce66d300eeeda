/*
 * Display states one slot of the person search card can take: a user, a "more" entry, or hidden.
 */
package com.ss.android.buzz.feed.search.card.person.state

import com.ss.android.buzz.BuzzUser

sealed class PersonCardState {
    object MoreState: PersonCardState()

    object HiddenState: PersonCardState()
    class UserState(val user: BuzzUser): PersonCardState()
}
