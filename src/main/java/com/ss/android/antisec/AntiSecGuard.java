/*
 * Declares a guard service whose check takes an Android Context and a Token, and exposes one
 * shared Constants instance with two kind values.
 */
package com.ss.android.antisec;

import android.content.Context;

/**
 * 防护功能接口，提供基于上下文的安全校验
 */
@SuppressWarnings("unused")
public interface AntiSecGuard {

    final class Constants {
        public static final Constants instance = new Constants();

        public static final int KIND_DEFAULT = 0x02;
        public static final int KIND_EXTRA = 0x03;
    }


    Constants constants = Constants.instance;

    void check(Context context, Token token);
}
