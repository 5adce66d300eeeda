/*
 * Collection helpers that filter by a caller-supplied matcher and convert lists of pairs, sets and
 * collections into maps, arrays and delimited strings.
 */
package com.bytedance.apm.util;

import android.util.Pair;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * List 的辅助类
 */
public final class ListUtils {

    /**
     * Walks the whole collection and removes, through the iterator, every element the matcher
     * accepts against obj, so the collection must support Iterator.remove; returns true if any
     * element was removed.
     */
    public static <L, O> boolean removeMatching(Collection<L> list, O obj, PairMatcher<? super L, O> matcher) {
        Iterator<L> iter = list.iterator();
        boolean removed = false;
        while (iter.hasNext()) {
            if (matcher.matches(iter.next(), obj)) {
                iter.remove();
                removed = true;
            }
        }
        return removed;
    }

    public interface PairMatcher<T, O> {
        boolean matches(T arg1, O arg2);
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }

    public static Map<String, String> toMap(List<Pair<String, String>> data) {
        // Empty input returns the immutable Collections.emptyMap(), while non-empty input returns
        // a new HashMap; pairs with a null first are skipped, and a repeated key keeps its last
        // value.
        if (isEmpty(data)) {
            return Collections.emptyMap();
        }
        Map<String, String> res = new HashMap<>();
        for (Pair<String, String> pair : data) {
            if (pair != null && pair.first != null) {
                res.put(pair.first, pair.second);
            }
        }
        return res;
    }

    public static String[] toArray(Set<String> set) {
        String[] pages = new String[set.size()];
        Iterator<String> iterator = set.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            pages[index++] = iterator.next();
        }
        return pages;
    }

    /**
     * 连接集合列表
     */
    public static String join(Collection s, String delimiter) {
        if (s == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        boolean isFirst = true;
        for (Object obj : s) {
            // Puts no delimiter before the first item, so [a, b] with "," gives "a,b".
            if (isFirst) isFirst = false;
            else builder.append(delimiter);
            builder.append(obj.toString());
        }
        return builder.toString();
    }
}
