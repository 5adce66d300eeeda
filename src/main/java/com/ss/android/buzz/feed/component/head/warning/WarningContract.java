/*
 * Presenter/view pair in which the presenter binds WarningParams; WarningView extends
 * PresenterView with no type argument and declares nothing.
 */
package com.ss.android.buzz.feed.component.head.warning;

import com.ss.android.buzz.BuzzActionListener;
import com.ss.android.buzz.PresenterView;

public interface WarningContract {

    public interface WarningPresenter extends BuzzActionListener {
        void bindWarning(WarningParams warningParams);
    }

    public interface WarningView extends PresenterView {
    }
}
