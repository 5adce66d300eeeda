/*
 * Immutable pairing of a list position with a user, built through the HeloerItem base. The fields
 * are final, so a new instance is needed for any change.
 */
package com.ss.android.dynamic.supertopic.topicdetail.heloer.model;

import com.ss.android.buzz.BuzzUser;

public final class UserAction2 extends HeloerItem {
    public final int position;

    public final BuzzUser user;

    public UserAction2(int position, BuzzUser user) {
        super(null);
        this.position = position;
        this.user = user;
    }
}
