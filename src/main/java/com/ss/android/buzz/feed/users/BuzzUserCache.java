/*
 * Holds a single shared instance and a static user list that starts out empty.
 */
package com.ss.android.buzz.feed.users;

import com.ss.android.buzz.BuzzUser;

import java.util.ArrayList;
import java.util.List;

public final class BuzzUserCache {

    public static final BuzzUserCache instance = new BuzzUserCache();
    public static final List<BuzzUser> users = new ArrayList<>();
}
