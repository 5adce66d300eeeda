/*
 * Fixed-value UgcConfig: the tag and code are set once in the constructor and never change, and
 * getParser always throws IllegalStateException, so callers must not ask it for a parser.
 */
package com.ss.android.article.ugc.depend;

public final class FallbackUgcConfig implements UgcConfig {

    @Override
    public final Parser getParser() {
        throw new IllegalStateException("Not supported");
    }

    @Override
    public final String getTag() {
        return this.tag;
    }

    public final String tag;

    @Override
    public final int getCode() {
        return this.code;
    }

    public final int code;

    public FallbackUgcConfig() {
        this.tag = "";
        this.code = 777;
    }
}
