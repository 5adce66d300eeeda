package com.ss.android.application.app.misc;

public final class ClassHolder {

    /**
     * The search screen, which the search scheme url and the discovery bridge open.
     */
    public static Class<?> targetClass = com.ss.android.buzz.search.BuzzSearchActivity.class;
}
