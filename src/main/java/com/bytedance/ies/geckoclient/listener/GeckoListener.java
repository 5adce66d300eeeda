package com.bytedance.ies.geckoclient.listener;

/**
 * Declares no methods, so any class can implement it without further code.
 */
public interface GeckoListener {
}
