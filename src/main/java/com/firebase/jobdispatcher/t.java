package com.firebase.jobdispatcher;

import java.util.List;

/**
 * Three forms: a_2 holds a list of v, c holds nothing, and b holds start in a and end in b.
 */
public class t {

    public static final class a_2
    extends t {
        public final List<ObservedUri> a;

        public a_2(List<ObservedUri> uris) {
            this.a = uris;
        }
    }

    public static final class c
    extends t {
    }

    public static final class b
    extends t {
        public final int b;
        public final int a;

        public b(int start, int end) {
            this.a = start;
            this.b = end;
        }
    }

}
