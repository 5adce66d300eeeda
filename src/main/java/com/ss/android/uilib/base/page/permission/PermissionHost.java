/*
 * Declares a nested marker type, PermissionToken, which has no members.
 */
package com.ss.android.uilib.base.page.permission;

public interface PermissionHost {

    public interface PermissionToken {
    }
}
