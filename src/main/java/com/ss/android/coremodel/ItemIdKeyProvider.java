package com.ss.android.coremodel;

/**
 * Something that can name itself by a stable string key built from its ids.
 */
public interface ItemIdKeyProvider {
    String getIdKey();
}
