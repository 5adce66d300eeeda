/*
 * Holds two listener contracts for users: one for a single item's follow change and load, and one
 * for a list's follow change, follow failure and loaded users.
 */
package com.ss.android.buzz.follow;

import com.ss.android.buzz.follow.model2.FollowUser;

import java.util.ArrayList;

public interface FollowCallbacks {

    public interface FollowItemCallback {
        void onFollowChanged(boolean followed, FollowUser followUser);

        void onLoaded();
    }

    public interface FollowListCallback {
        void onFollowChanged(boolean followed, FollowUser followUser);

        void onFollowFailed(boolean followed, FollowUser followUser);

        void onListLoaded(ArrayList<FollowUser> users);
    }
}
