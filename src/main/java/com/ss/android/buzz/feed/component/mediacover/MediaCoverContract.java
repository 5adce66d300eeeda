/*
 * Sets up the base view and presenter pair that every other cover contract here extends, except
 * the pre-link one. The view binds a MediaCoverModel subtype and carries width, locale and enabled
 * state. The presenter receives lifecycle calls from onCreate to onDestroy, binds the same data,
 * and emits ComponentEvent values as an Observable.
 */
package com.ss.android.buzz.feed.component.mediacover;

import android.view.ViewGroup;

import com.ss.android.buzz.BuzzActionListener;
import com.ss.android.buzz.PresenterView;
import com.ss.android.buzz.audio.callback.AudioPanelCallback;
import com.ss.android.buzz.audio.callback.AudioPanelMarker;
import com.ss.android.buzz.feed.component.action.ComponentEvent;
import com.ss.android.buzz.feed.component.mediacover.model.MediaCoverModel;
import com.ss.android.buzz.feed.component.observer.Observable;
import com.ss.android.buzz.util.RequestStateCallback;

import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface MediaCoverContract {

  /**
   * 封面View
   */
  interface MediaCoverView<Data extends MediaCoverModel,
      Presenter extends MediaCoverPresenter<? super Data>>
      extends PresenterView<Presenter>, AudioPanelMarker,
      RequestStateCallback {

    void bindData(Data data);

    void bindData(Data data, Object payload);

    void onBind();

    void setCoverWidth(int width);

    int getCoverWidth();

    void setLocale(Locale locale);

    void setVEnabled(boolean enabled);

    ViewGroup getRootViewGroup();

  }

  /**
   * 封面 Base Presenter
   */
  interface MediaCoverPresenter<Data extends MediaCoverModel>
      extends BuzzActionListener,
      AudioPanelCallback,
      Observable<ComponentEvent> {

    /**
     * These hooks are named in the usual component lifecycle order, but nothing here enforces that
     * order.
     */
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onDestroy();

    /**
     * Takes the same Data type that the paired view binds.
     */
    void bind(Data data);

    void bind(Data data, Object payload);

    void setActionText(String text, Function0<Unit> onClick);

    void setProgress(int progress);

    void setTitle(String text);
  }
}
