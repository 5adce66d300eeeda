package com.ss.android.article.pagenewark.boot.common;

import android.app.Application;

import com.bytedance.i18n.business.framework.init.service.Initializer;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the SDK tasks every process needs, in the order they were added. Like the other boot
 * dispatchers it keeps one static list, ignores null and already-present tasks, and chains.
 */
public final class CommonTaskDispatcher {
  public static CommonTaskDispatcher instance;
  public static List<Initializer> tasks = new ArrayList<>();

  public static CommonTaskDispatcher getInstance() {
    if (instance == null) {
      instance = new CommonTaskDispatcher();
    }
    return instance;
  }

  public final CommonTaskDispatcher addTask(final Initializer task) {
    if (task == null) return this;
    if (tasks.contains(task)) return this;
    tasks.add(task);
    return this;
  }

  public final void dispatch(final Application application) {
    for (int i = 0; i < tasks.size(); i++) tasks.get(i).init(application);
  }
}
