/*
 * Reads integer Android system properties by reflection on android.os.SystemProperties, looked up
 * by name once in the constructor.
 */
package com.ss.android.utils.system;

import java.lang.reflect.Method;

public final class SystemPropertiesProxy {
  public Object props;

  public SystemPropertiesProxy() {
    try {
      props = Class.forName("android.os.SystemProperties");
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
  }

  /**
   * 获取系统属性值
   * @param key 属性名
   * @param def 默认值
   */
  public final Integer getInt(String key, int def) throws IllegalArgumentException {
    // Any failure other than IllegalArgumentException, including a class that was not found,
    // returns def unchanged.
    Integer i = def;
    try {
      Method method = ((Class<?>) props).getMethod("getInt", String.class, Integer.TYPE);
      i = (Integer) method.invoke(null, key, def);
    } catch (IllegalArgumentException e) {
      throw e;
    } catch (Exception ignored) {
    }
    return i;
  }
}
