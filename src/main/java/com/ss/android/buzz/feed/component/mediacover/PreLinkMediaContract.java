/*
 * Declares the pre-link media pair without using the shared media cover contract. Instead, the
 * presenter mixes in the action, audio panel, and ComponentEvent observer and observable
 * interfaces directly; it binds a MusicMediaModel, refreshes it and sets the expanded state. The
 * view carries its own enabled and visibility setters and exposes the content view and a pre-link
 * component.
 */
package com.ss.android.buzz.feed.component.mediacover;

import com.ss.android.buzz.BuzzActionListener;
import com.ss.android.buzz.PresenterView;
import com.ss.android.buzz.audio.callback.AudioPanelCallback;
import com.ss.android.buzz.audio.callback.AudioPanelMarker;
import com.ss.android.buzz.feed.component.content.BuzzContentContract.ContentView;
import com.ss.android.buzz.feed.component.action.ComponentEvent;
import com.ss.android.buzz.feed.component.mediacover.model.MusicMediaModel;
import com.ss.android.buzz.feed.component.observer.Observable;
import com.ss.android.buzz.feed.component.observer.Observer;
import com.ss.android.buzz.feed.component.prelink.PreLinkContract.PreLinkPresenter;

public interface PreLinkMediaContract {

  interface PreLinkMediaPresenter extends
      BuzzActionListener,
      AudioPanelCallback,
      Observable<ComponentEvent>,
      Observer<ComponentEvent> {

    void bindPreLink(MusicMediaModel musicMediaModel);

    void refreshPreLink();

    void setExpanded(final boolean expanded, final boolean isClick);

  }

  interface PreLinkMediaView extends
      PresenterView<PreLinkMediaPresenter>,
      AudioPanelMarker {

    void setVisible(boolean visible);

    void setVEnabled(boolean enabled);

    /**
     * Takes an int visibility, unlike the boolean setVisible.
     */
    void setVVisibility(int visibility);

    ContentView getContentView();

    PreLinkPresenter getPreLinkView();
  }
}
