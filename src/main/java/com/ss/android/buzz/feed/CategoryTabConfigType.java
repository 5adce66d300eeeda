/*
 * TypeToken subclass that fixes the FeedConfig type used by the categoryTabConfig property.
 */
package com.ss.android.buzz.feed;

import com.google.gson.reflect.TypeToken;
import com.ss.android.buzz.feed.config.FeedConfig;

public final class CategoryTabConfigType extends TypeToken<FeedConfig> {
}
