/*
 * Holds permission names, boolean grant flags and a host token as plain fields.
 */
package com.ss.android.uilib.base.page.permission;

public final class PermissionResult {
    public String[] permissionNames;

    public PermissionHost.PermissionToken token;
    public boolean[] grantResults;
}
