package com.bytedance.ad.symphony.provider;

/** A source of ads registered for a placement (AdRegistry.register). */
public interface AdProvider {
}
