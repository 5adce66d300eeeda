/*
 * Checks that InitServiceRegistry, reached through getInstance and holding a static services list,
 * runs each added initializer once in the order added. It also checks that a later onSignal
 * reaches them in the same order. The list is cleared first because it outlives a single test. A
 * null entry and a repeated add of the same initializer both leave no extra call, so the record is
 * first, second, first:boot, second:boot.
 */
package com.ss.android.article.pagenewark.boot.main;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.bytedance.i18n.business.framework.init.service.Initializer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class InitServiceRegistryTest {
  private final List<String> calls = new ArrayList<>();

  /**
   * Each initializer writes its name to calls on init, and name:signal on onSignal, so one list
   * shows both order and count.
   */
  private Initializer named(final String name) {
    return new Initializer() {
      @Override
      public void init(Application application) {
        calls.add(name);
      }

      @Override
      public void onSignal(String signal) {
        calls.add(name + ":" + signal);
      }
    };
  }

  @Test
  public void initializersRunOnceEachInTheOrderAdded() {
    InitServiceRegistry.services.clear();
    Initializer first = named("first");
    InitServiceRegistry.getInstance()
        .addService(first)
        .addService(null)
        .addService(named("second"))
        .addService(first)
        .init(null);
    InitServiceRegistry.getInstance().onSignal("boot");
    assertEquals(Arrays.asList("first", "second", "first:boot", "second:boot"), calls);
  }
}
