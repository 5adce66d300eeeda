/*
 * Pairs a content presenter with its view for one feed card. The presenter takes a
 * BuzzContentModel through bindModel, receives pause and resume calls, exposes EventParams
 * statistics, and accepts enabled and visible flags together. Because it is an Observable of
 * ComponentEvent, observers can subscribe to it. The view draws the model at a list position and
 * receives its enabled state and visibility separately.
 */
package com.ss.android.buzz.feed.component.content;

import com.ss.android.buzz.BuzzActionListener;
import com.ss.android.buzz.PresenterView;
import com.ss.android.buzz.feed.component.action.ComponentEvent;
import com.ss.android.buzz.feed.component.observer.Observable;
import com.ss.android.framework.statistic.event2.EventParams;

public interface BuzzContentContract {

    public interface ContentPresenter extends BuzzActionListener,
            Observable<ComponentEvent> {
        void bindModel(BuzzContentModel buzzContentModel);

        EventParams getStatistic();

        void onPause();

        void onResume();

        void updateState(boolean enabled, boolean visible);
    }

    public interface ContentView extends PresenterView<ContentPresenter> {

        /**
         * Immutable wrapper around an int position, passed to bindState together with the
         * presenter.
         */
        public static final class ContentPosition {
            public final int position;

            public ContentPosition(int position) {
                this.position = position;
            }
        }

        void bindContent(BuzzContentModel buzzContentModel, int position);

        void bindState(ContentPosition contentPosition, ContentPresenter presenter);

        void setVEnabled(boolean enabled);

        void setVVisibility(int visibility);
    }
}
