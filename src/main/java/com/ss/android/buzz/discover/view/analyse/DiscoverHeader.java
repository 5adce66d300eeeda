/*
 * Anything that can supply a text label for a discover header.
 */
package com.ss.android.buzz.discover.view.analyse;

public interface DiscoverHeader {
    String getLabel();
}
