/*
 * Enumerates the actions passed to StatusActionHandler.shareStatus and mapped by
 * StatusActionSwitchMap.
 */
package com.ss.android.buzz.ug.status.service;

public enum  StatusAction {
    FACEBOOK, WS, MORE
}
