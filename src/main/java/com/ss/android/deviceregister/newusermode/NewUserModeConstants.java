/*
 * Fixed option values for new-user mode: gender strings and age bands, whose codes the manager and
 * storage code persist and use as defaults.
 */
package com.ss.android.deviceregister.newusermode;

public final class NewUserModeConstants {
  /**
   * 性别
   */
  public enum Genera {
    GENERA_MALE("male"),
    GENERA_FEMALE("female");

    public String data;

    Genera(String data) {
      this.data = data;
    }
  }

  /**
   * 年龄段
   */
  public enum Age {
    AGE_0_TO_18(1,"0-18周岁"),
    AGE_19_TO_23(2,"19-23周岁"),
    AGE_24_TO_30(3,"24-30周岁"),
    AGE_31_TO_40(4,"31-40周岁"),
    AGE_40_TO_50(5,"41-50周岁"),
    AGE_50_ABOVE(6,"50周岁以上");

    /**
     * Code 1 to 6, stored as the age value.
     */
    public int data;
    public String description;

    Age(int data, String description) {
      this.data = data;
      this.description = description;
    }
  }
}
