/*
 * Empty option interface exposing one shared holder instance, plus an empty nested implementation.
 */
package com.ss.android.application.option;

@SuppressWarnings("unused")
public interface Option {

    final class OptionHolder {
        public static final OptionHolder instance = new OptionHolder();
    }


    final class OptionImpl implements Option {}

    OptionHolder holder = OptionHolder.instance;
}
