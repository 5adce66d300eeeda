/*
 * Lookup table from ManualDynamicInstaller.InstallState ordinals to case numbers 1 to 5. It is
 * filled once in the static initializer, so a switch can branch on a plain int.
 */
package com.bytedance.i18n.appbrandservice;

public final class ManualInstallStateMapping {

  // Maps each install state to its switch case index
  public static final int[] $SwitchMap$com$bytedance$i18n$appbrandservice$ManualDynamicInstaller$InstallState =
      new int[ManualDynamicInstaller.InstallState.values().length];

  static {
    // Lookups use state.ordinal() as the index, which is always in range because the array is
    // sized by values().length. For example, PRESTART gives 1 and CANCELED gives 5, while any
    // constant not listed here keeps 0, which matches none of these cases.
    $SwitchMap$com$bytedance$i18n$appbrandservice$ManualDynamicInstaller$InstallState[ManualDynamicInstaller.InstallState.PRESTART.ordinal()] = 1;
    $SwitchMap$com$bytedance$i18n$appbrandservice$ManualDynamicInstaller$InstallState[ManualDynamicInstaller.InstallState.START.ordinal()] = 2;
    $SwitchMap$com$bytedance$i18n$appbrandservice$ManualDynamicInstaller$InstallState[ManualDynamicInstaller.InstallState.SUCCESS.ordinal()] = 3;
    $SwitchMap$com$bytedance$i18n$appbrandservice$ManualDynamicInstaller$InstallState[ManualDynamicInstaller.InstallState.FAIL.ordinal()] = 4;
    $SwitchMap$com$bytedance$i18n$appbrandservice$ManualDynamicInstaller$InstallState[ManualDynamicInstaller.InstallState.CANCELED.ordinal()] = 5;
  }
}
