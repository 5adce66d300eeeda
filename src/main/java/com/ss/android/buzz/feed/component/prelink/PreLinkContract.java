/*
 * Declares the view and presenter pair for the pre-link component. The presenter is tied to a
 * PreLinkView, takes pre-link data through bindView and has a start call. The view binds data,
 * shows itself, refreshes, shows a title and exposes its event statistics.
 */
package com.ss.android.buzz.feed.component.prelink;

import com.ss.android.buzz.BuzzActionListener;
import com.ss.android.buzz.PresenterView;
import com.ss.android.buzz.audio.callback.AudioPanelCallback;
import com.ss.android.buzz.audio.callback.AudioPanelMarker;
import com.ss.android.buzz.feed.component.action.ComponentEvent;
import com.ss.android.buzz.feed.component.observer.Observable;
import com.ss.android.framework.statistic.event2.EventParams;

public interface PreLinkContract {

    public interface PreLinkView extends BuzzActionListener, AudioPanelCallback, Observable<ComponentEvent> {

        void bindData(PreLinkData preLinkData);

        void show();

        void refresh();

        void showTitle(String title);

        EventParams getStatistic();
    }

    public interface PreLinkPresenter extends PresenterView<PreLinkView>, AudioPanelMarker {

        void bindView(PreLinkData preLinkData);

        void start();
    }
}
