/*
 * Single-method interface that supplies an Android Context on demand.
 */
package com.ss.android.utils.context;

import android.content.Context;

/**
 * 通用上下文提供者
 */
public interface ContextProvider {
  Context getContext();
}
