/*
 * A PermissionCallback type that dispatch skips when excluded permissions are given.
 */
package com.ss.android.framework.permission;

public abstract class BasePermissionCallback extends PermissionCallback {

}
