/*
 * Keeps a static, mutable string-to-integer map that is filled at class load; lookup returns null
 * for unknown keys.
 */
package com.bytedance.apm.codes;

import java.util.HashMap;

public final class CodeTable {

  public static HashMap<String, Integer> CODES = new HashMap<>();

  static {
    CODES.put("xx", 12334);
  }

  public static Integer lookup(String key) {
    return CODES.get(key);
  }
}
