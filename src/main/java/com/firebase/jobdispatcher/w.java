/*
 * Holds three ints named type, initial backoff and maximum backoff. The two presets a and b share
 * 30 and 3600 and differ only in type, 1 versus 2. The nested a_2 just keeps a ValidationEnforcer.
 */
package com.firebase.jobdispatcher;

public final class w {
    public static final w a = new w(1, 30, 3600);
    public static final w b;
    public final int d;
    public final int e;
    public final int c;

    static {
        b = new w(2, 30, 3600);
    }

    public w(int type, int initialBackoff, int maximumBackoff) {
        this.c = type;
        this.d = initialBackoff;
        this.e = maximumBackoff;
    }

    public static final class a_2 {
        public final ValidationEnforcer a;

        public a_2(ValidationEnforcer validationEnforcer) {
            this.a = validationEnforcer;
        }

    }

}
