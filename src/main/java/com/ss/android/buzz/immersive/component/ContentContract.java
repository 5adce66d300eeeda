/*
 * Declares separate content view and presenter types that add no members to the shared content
 * contracts they extend.
 */
package com.ss.android.buzz.immersive.component;

import com.ss.android.buzz.feed.component.content.BuzzContentContract;

public interface ContentContract {

    public interface ContentPresenter extends BuzzContentContract.ContentPresenter {
    }

    public interface ContentView extends BuzzContentContract.ContentView {
    }
}
