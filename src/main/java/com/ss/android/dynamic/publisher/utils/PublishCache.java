/*
 * Process-wide holder of three concurrent maps, each keyed by a String, that publishing code can
 * read and write from any thread. The maps are static, so their contents outlive any single screen
 * and are shared by every caller. INSTANCE exists alongside them, but the maps themselves are
 * reached through the class.
 */
package com.ss.android.dynamic.publisher.utils;

import com.ss.android.publishservice.ImageAttachment;
import com.ss.android.uilib.edittext.mention.MentionSpanRange;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/*
    String-keyed caches used by the publisher.
 */
public final class PublishCache {
    public static final PublishCache INSTANCE = new PublishCache();

    /**
     * Like the other two maps, ConcurrentHashMap throws on a null key or null value, so callers
     * must check before put.
     */
    public static final ConcurrentHashMap<String,String> values = new ConcurrentHashMap<>();

    public static final ConcurrentHashMap<String,ImageAttachment> publishers = new ConcurrentHashMap<>();

    /**
     * Holds one list per key: each key maps to the whole list of mention ranges, not to a single
     * range.
     */
    public static final ConcurrentHashMap<String,List<MentionSpanRange>> tagLists = new ConcurrentHashMap<>();

}
