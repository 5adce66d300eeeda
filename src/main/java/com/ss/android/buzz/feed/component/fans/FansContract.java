/*
 * Presenter/view pair for a fans broadcast block. The presenter reports its
 * BuzzFansBroadcastConfig and binds FansBroadcastInsightsParams or FansBroadcastParams through
 * separate methods. FansView extends PresenterView with no type argument and declares nothing.
 */
package com.ss.android.buzz.feed.component.fans;

import com.ss.android.buzz.BuzzActionListener;
import com.ss.android.buzz.PresenterView;
import com.ss.android.buzz.feed.component.fans.params.FansBroadcastInsightsParams;
import com.ss.android.buzz.feed.component.fans.params.FansBroadcastParams;

public interface FansContract {

    public interface FansPresenter extends BuzzActionListener {
        BuzzFansBroadcastConfig getFansState();

        void bindFansA(FansBroadcastInsightsParams fansBroadcastInsightsParams);

        void bindFansB(FansBroadcastParams fansBroadcastParams);
    }

    public interface FansView extends PresenterView {
    }
}
