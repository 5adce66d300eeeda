/*
 * Nests a singleton Holder, exposed as DEFAULT, and an empty default implementation.
 */
package com.ss.android.article.ugc;

public interface UgcModule {
    final class Holder {
        public static final Holder INSTANCE = new Holder();
    }

    final class DefaultUgcModule implements UgcModule {
    }

    Holder DEFAULT = Holder.INSTANCE;
}
