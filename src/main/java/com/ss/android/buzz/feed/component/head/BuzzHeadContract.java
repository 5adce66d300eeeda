/*
 * Presenter/view pair for a feed card header. The presenter is attached to a Context and bound to
 * a BuzzHeadInfoModel, with or without an extra payload. It receives start, stop and destroy
 * calls, reports its expanded and topic-background state, and can be observed for ComponentEvent.
 * The view binds header info and recommend-follow models with EventParams, and exposes its arrow,
 * follow and topic background views. It also accepts expansion with a Function0 callback, a
 * locale, an enabled flag and a visibility value.
 */
package com.ss.android.buzz.feed.component.head;

import android.content.Context;
import android.view.View;

import com.ss.android.bean.nativeprofile.RecommendFollowModel;
import com.ss.android.buzz.BuzzActionListener;
import com.ss.android.buzz.PresenterView;
import com.ss.android.buzz.feed.component.action.ComponentEvent;
import com.ss.android.buzz.feed.component.follow.FollowContract.FollowView2;
import com.ss.android.buzz.feed.component.observer.Observable;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.uilib.base.SSImageView;

import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface BuzzHeadContract {

    /**
     * As an Observable of ComponentEvent, it accepts observers typed for ComponentEvent or any
     * supertype of it.
     */
    public interface HeadPresenter extends BuzzActionListener,
            Observable<ComponentEvent> {

        /**
         * Static helper holding the default-argument form of bindHeadInfo; neither mask nor marker
         * changes the delegated call.
         */
        public final class HeadPresenterDefaults {
            // Default-argument bridge; the flag is always passed as true.
            public static void bindHeadInfo(HeadPresenter headPresenter, BuzzHeadInfoModel buzzHeadInfoModel, boolean flag, int mask, Object marker) {
                headPresenter.bindHeadInfo(buzzHeadInfoModel, true);
            }
        }

        void attach(Context context);

        void bindHeadInfo(BuzzHeadInfoModel buzzHeadInfoModel, boolean flag);

        void bindHeadWithExtra(BuzzHeadInfoModel buzzHeadInfoModel, Object payload);

        HeadActionConfig getTopicBackgroundPresenter();

        boolean isExpanded();

        boolean isTopicBackgroundShown();

        void onDestroy();

        void onStart();

        void onStop();

        void setVisible(boolean visible);

        void updateState(boolean enabled, boolean visible);
    }

    public interface HeadView extends PresenterView<HeadPresenter> {
        void bindHeadInfo(BuzzHeadInfoModel buzzHeadInfoModel, EventParams eventParams);

        void bindRecommendFollow(RecommendFollowModel recommendFollowModel, EventParams eventParams);

        SSImageView getArrowView();

        FollowView2 getFollowView();

        View getTopicBackgoundView();

        void resetState();

        /**
         * The callback is a Kotlin Function0 returning Unit, so a Java lambda passed here must
         * return Unit.INSTANCE.
         */
        void setExpanded(boolean expanded, Function0<Unit> callback);

        void setLocale(Locale locale);

        void setVEnabled(boolean enabled);

        void setVVisibility(int visibility);
    }
}
