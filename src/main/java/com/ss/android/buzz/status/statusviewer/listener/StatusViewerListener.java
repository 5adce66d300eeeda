/*
 * Receives status viewer events: state changes with data, show, hide and refresh.
 */
package com.ss.android.buzz.status.statusviewer.listener;

import com.ss.android.buzz.status.statusviewer.card.StatusViewerData;

public interface StatusViewerListener {

    void onStateChanged(StatusViewerData statusData);

    void onShow();

    void onHide();

    void onRefresh();

}
