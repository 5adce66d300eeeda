package com.bytedance.memory.analyzer;

import com.squareup.haha.perflib.Heap;
import com.squareup.haha.perflib.Instance;
import com.squareup.haha.perflib.Snapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Finds the objects of the app heap that retain the most memory. */
public final class BigObjectFinder {
    private BigObjectFinder() {
    }

    /**
     * The at most num app-heap objects with the largest retained sizes, largest first; needs the
     * dominators computed. Without an app heap the list is empty.
     */
    public static List<Instance> findBigObjects(int num, Snapshot snapshot) {
        Heap heap = snapshot.getHeap("app");
        if (heap == null || num <= 0) {
            return Collections.emptyList();
        }
        List<Instance> instances = new ArrayList<>(heap.getInstances());
        Collections.sort(instances, new Comparator<Instance>() {
            @Override
            public int compare(Instance a, Instance b) {
                return Long.compare(b.getTotalRetainedSize(), a.getTotalRetainedSize());
            }
        });
        return instances.size() > num ? new ArrayList<>(instances.subList(0, num)) : instances;
    }
}
