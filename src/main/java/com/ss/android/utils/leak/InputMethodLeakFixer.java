/*
 * Walks three InputMethodManager view fields in order and sets each to null when its View was
 * created with exactly the given context object.
 */
package com.ss.android.utils.leak;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * 利用反射获取 InputMethodManager 中的 View 相关对象, 若其属于给定的 Context 则清除该引用
 */
public final class InputMethodLeakFixer {

  public static boolean enabled = true;

  public static void clearLeakedViews(Context context) {
    InputMethodManager manager =
        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (manager == null) {
      return;
    }

    String[] fields = {"mCurRootView", "mServedView", "mNextServedView"};

    for (String field : fields) {
      try {
        // getDeclaredField throws when a name is absent on this platform, and the empty catch then
        // moves on to the next name.
        Field objField = manager.getClass().getDeclaredField(field);
        if (!objField.isAccessible()) {
          objField.setAccessible(true);
        }
        // 获取 View 成员变量
        Object view = objField.get(manager);
        if (view != null && view instanceof View) {
          Context viewContext = ((View) view).getContext();
          // Identity comparison, so a wrapped context does not match; a non-matching view breaks
          // the loop, e.g. a foreign mCurRootView leaves mServedView and mNextServedView
          // unchecked.
          if (viewContext == context) {
            objField.set(manager, null);
          } else {
            break;
          }
        }
      } catch (Throwable ignored) {
      }
    }
  }
}
