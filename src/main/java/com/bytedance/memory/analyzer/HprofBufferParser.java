package com.bytedance.memory.analyzer;

import com.squareup.haha.perflib.Heap;
import com.squareup.haha.perflib.HprofParser;
import com.squareup.haha.perflib.Snapshot;
import com.squareup.haha.perflib.io.HprofBuffer;

import java.util.concurrent.atomic.AtomicLong;

/** Parses a heap dump buffer into a snapshot with HAHA's parser, counting the objects read. */
public final class HprofBufferParser {
    /** Objects read by the last parse, over all heaps. */
    public static final AtomicLong objectSize = new AtomicLong();
    private final HprofBuffer buffer;

    public HprofBufferParser(HprofBuffer buffer) {
        this.buffer = buffer;
    }

    public Snapshot parse() {
        Snapshot snapshot = new HprofParser(buffer).parse();
        long count = 0;
        for (Heap heap : snapshot.getHeaps()) {
            count += heap.getInstancesCount();
        }
        objectSize.set(count);
        return snapshot;
    }
}
