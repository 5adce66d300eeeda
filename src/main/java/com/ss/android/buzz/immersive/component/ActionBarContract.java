/*
 * Gives the immersive screen its own action bar view and presenter types. Neither adds members to
 * the shared interaction-bar contracts it extends.
 */
package com.ss.android.buzz.immersive.component;

import com.ss.android.buzz.feed.component.interactionbar.IBuzzActionBarContract;

public interface ActionBarContract {

    public interface ActionBarPresenter extends IBuzzActionBarContract.ActionBarPresenter {
    }

    public interface ActionBarView extends IBuzzActionBarContract.ActionBarView {
    }
}
