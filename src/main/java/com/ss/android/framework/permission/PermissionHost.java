/*
 * Holds an empty marker interface that activities may implement.
 */
package com.ss.android.framework.permission;

public final class PermissionHost {

  public interface RationaleProvider {

  }
}
