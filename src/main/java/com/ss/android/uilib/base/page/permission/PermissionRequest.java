/*
 * Holds an array of permission names and a deferred typed as a boolean array.
 */
package com.ss.android.uilib.base.page.permission;

import kotlinx.coroutines.CompletableDeferred;

public final class PermissionRequest {
    public CompletableDeferred<boolean[]> resultFuture;

    public String[] permissions;
}
