/*
 * Exposes two PreferenceStore properties: one holding a HashMap of String to Object, and one
 * boolean.
 */
package com.bytedance.i18n.business.framework.legacy.service.task;

import com.ss.android.framework.migration.PreferenceStore;

import java.util.HashMap;

public interface TaskProvider {

  PreferenceStore.ObjectProperty<HashMap<String, Object>> getCallback();

  PreferenceStore.BooleanProperty getHandler();
}
