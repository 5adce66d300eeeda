/*
 * Presenter/view pair for a follow control. The presenter receives model changes, integer status
 * changes, and start and stop calls. FollowView2 binds the same model and status, reports its
 * current follow status and visibility, and accepts an enabled flag, a visibility value and two
 * integer style codes.
 */
package com.ss.android.buzz.feed.component.follow;

import com.ss.android.buzz.BuzzActionListener;
import com.ss.android.buzz.PresenterView;

public interface FollowContract {

    public interface FollowPresenter extends BuzzActionListener {
        void onModelChanged(FollowModel followModel);

        void onStart();

        void onStatusChanged(int status);

        void onStop();
    }

    public interface FollowView2 extends PresenterView<FollowPresenter> {
        void bindModel(FollowModel followModel);

        void bindStatus(int status);

        int getFollowStatus();

        int getFvVisibility();

        void setFVEnabled(boolean enabled);

        void setFvVisibility(int visibility);

        void setLeftIconStyleCode(int styleCode);

        void setMViewStyle(int viewStyle);
    }
}
