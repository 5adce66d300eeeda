/*
 * Checks how ProcessInfo.initProcessName sets its static flags from a process name: the bare
 * package name marks the main process, a ":push" or ":multidex" suffix marks that process instead,
 * and an empty name leaves initialized and isMainProcess false.
 */
package com.ss.android.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class ProcessInfoTest {
  @Before
  public void clearFlags() {
    // The flags are static and outlive each test, so they are cleared before every test and again
    // between the cases within a test.
    ProcessInfo.initialized = false;
    ProcessInfo.isMainProcess = false;
    ProcessInfo.isPushProcess = false;
    ProcessInfo.isMultidexProcess = false;
  }

  @Test
  public void theProcessNameSuffixSetsItsFlag() {
    ProcessInfo.initProcessName("app.buzz.share.lite", null);
    assertTrue(ProcessInfo.isMainProcess);
    clearFlags();
    ProcessInfo.initProcessName("app.buzz.share.lite:push", null);
    assertTrue(ProcessInfo.isPushProcess);
    assertFalse(ProcessInfo.isMainProcess);
    clearFlags();
    ProcessInfo.initProcessName("app.buzz.share.lite:multidex", null);
    assertTrue(ProcessInfo.isMultidexProcess);
    assertFalse(ProcessInfo.isMainProcess);
  }

  @Test
  public void anEmptyNameChangesNothing() {
    ProcessInfo.initProcessName("", null);
    assertFalse(ProcessInfo.initialized);
    assertFalse(ProcessInfo.isMainProcess);
  }
}
