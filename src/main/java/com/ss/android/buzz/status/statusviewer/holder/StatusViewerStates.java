/*
 * Status viewer states, combining whether access is granted, whether the viewer is expanded, and
 * whether data is present.
 */
package com.ss.android.buzz.status.statusviewer.holder;

public enum StatusViewerStates {
    /**
     * 未授权且未展开
     */
    NOT_AUTH_NOT_SPREAD,
    /**
     * 未授权且展开
     */
    NOT_AUTH_SPREAD,
    /**
     * 已授权且未展开
     */
    AUTH_NOT_SPREAD,
    /**
     * 已授权已展开但是没有数据
     */
    AUTH_SPREAD_WITHOUT_DATA,
    /**
     * 已授权已展开带有数据
     */
    AUTH_SPREAD_WITH_DATA,
}
