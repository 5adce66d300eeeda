/*
 * Lets callers ask whether a page is resumed and has a live view.
 */
package com.ss.android.uilib.base.page;

public interface PageStateQuery {
    boolean isPageActive();

    boolean isPageViewCreated();
}
