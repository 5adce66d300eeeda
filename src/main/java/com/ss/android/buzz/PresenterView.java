/*
 * View contract exposing a Context plus a getter and setter for its presenter.
 */
package com.ss.android.buzz;

import android.content.Context;

public interface PresenterView<T> {
    Context getCtx();
    T getPresenter();
    void setPresenter(T presenter);
}
