package com.ss.android.buzz.ug.status.service;

import androidx.fragment.app.FragmentActivity;

import com.ss.android.buzz.ug.status.model.StatusDataInfo;
import com.ss.android.framework.statistic.event2.EventParams;

import java.util.List;

/**
 * Two shareStatus overloads. One takes a fixed StatusAction; the other reports visibility changes
 * through a StatusToggleCallback instead.
 */
public interface StatusActionHandler {

    /**
     * do status shared
     * @param activity the activity
     * @param data the status data info list
     * @param action the action {@link StatusAction}
     * @param eventParams the event params
     */
    void shareStatus(FragmentActivity activity, List<StatusDataInfo> data, StatusAction action, EventParams eventParams);

    /**
     * do status shared
     * @param activity the activity
     * @param data the status data info list
     * @param callback the callback {@link StatusToggleCallback}
     * @param eventParams the event params
     */
    void shareStatus(FragmentActivity activity, List<StatusDataInfo> data, StatusToggleCallback callback, EventParams eventParams);
}
