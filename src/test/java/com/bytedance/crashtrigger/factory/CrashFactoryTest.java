/*
 * Checks that CrashFactory.create returns null for a CrashTrigger subclass that has only a
 * one-argument constructor.
 */
package com.bytedance.crashtrigger.factory;

import static org.junit.Assert.assertNull;

import android.content.Context;
import com.bytedance.crashtrigger.factory.crash.CrashTrigger;
import org.junit.Test;

public class CrashFactoryTest {
  @Test
  public void givesNullForATriggerItCannotCreate() {
    assertNull(CrashFactory.create(NoDefaultConstructor.class));
  }

  public static class NoDefaultConstructor extends CrashTrigger {
    public NoDefaultConstructor(String unused) {}

    @Override
    public void trigger(Context context) {}
  }
}
