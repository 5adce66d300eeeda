package com.ss.android.buzz.home.category.channel.prefs;

import com.google.gson.reflect.TypeToken;
import com.ss.android.buzz.category.model.ChannelConfig;

import java.util.List;

/**
 * Keeps the generic List of ChannelConfig type, which Gson cannot see at runtime otherwise.
 */
public final class CategoryListTypeToken extends TypeToken<List<? extends ChannelConfig>> {
}
