/*
 * Holds two mutable static Class references, each null until assigned.
 */
package com.ss.android.application.article.model.reflect;

public final class ClassRefs {

  public static Class<?> firstClass;

  public static Class<?> secondClass;
}
