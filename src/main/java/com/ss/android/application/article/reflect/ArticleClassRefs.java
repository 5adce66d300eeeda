/*
 * Single static, mutable Class slot that stays null until some caller assigns it.
 */
package com.ss.android.application.article.reflect;

public final class ArticleClassRefs {
    public static Class<?> targetClass;
}
