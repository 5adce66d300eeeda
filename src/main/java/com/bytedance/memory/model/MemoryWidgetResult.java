/*
 * Holds three lists of leak nodes and a list of class counts for one analysis; only toString reads
 * the lists, flattening the leak nodes into one JSON array. The setters store the given list
 * itself in place of the default empty one.
 */
package com.bytedance.memory.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The result of a heap analysis as HeapAnalyzerService broadcasts it. */
public final class MemoryWidgetResult implements Serializable {
    public List<ResultLeakNode> bigObjLeakNodes = new ArrayList<>();
    public List<ResultLeakNode> activityLeakNodes = new ArrayList<>();
    public List<ResultLeakNode> bitmapLeakNodes = new ArrayList<>();
    /**
     * Not part of the toString output.
     */
    public List<ClassNumber> classNumbers = new ArrayList<>();

    /**
     * A null list here makes toString throw when it loops over it.
     */
    public void setBigObjLeakNodes(List<ResultLeakNode> nodes) {
        bigObjLeakNodes = nodes;
    }

    public void setActivityLeakNodes(List<ResultLeakNode> nodes) {
        activityLeakNodes = nodes;
    }

    public void setBitmapLeakNodes(List<ResultLeakNode> nodes) {
        bitmapLeakNodes = nodes;
    }

    public void setClassNumbers(List<ClassNumber> classNumbers) {
        this.classNumbers = classNumbers;
    }

    /** The leak nodes as a JSON array, each with its kind. */
    @Override
    public String toString() {
        // Entries come grouped by kind: big objects, then activities, then bitmaps, each group in
        // list order.
        JSONArray array = new JSONArray();
        append(array, "big_object", bigObjLeakNodes);
        append(array, "activity", activityLeakNodes);
        append(array, "bitmap", bitmapLeakNodes);
        return array.toString();
    }

    private static void append(JSONArray array, String kind, List<ResultLeakNode> nodes) {
        for (ResultLeakNode node : nodes) {
            try {
                // Gives e.g.
                // {"type":"bitmap","leak_class":…,"retained_size_kb":12.5,"leak_trace":…}; a null
                // leakClass or leakTrace drops that key, and a node whose put throws, as a NaN or
                // infinite size does, is left out.
                array.put(new JSONObject().put("type", kind).put("leak_class", node.leakClass)
                        .put("retained_size_kb", node.retainedHeapSize).put("leak_trace", node.leakTrace));
            } catch (JSONException ignored) {
            }
        }
    }

    /** One leaking object: its class, the KiB it retains and its trace. */
    public static final class ResultLeakNode implements Serializable {
        public String leakClass;
        /**
         * Read as KiB by toString's "retained_size_kb" key.
         */
        public double retainedHeapSize;
        public String leakTrace;

        public void setLeakClass(String leakClass) {
            this.leakClass = leakClass;
        }

        public void setRetainedHeapSize(double retainedHeapSize) {
            this.retainedHeapSize = retainedHeapSize;
        }

        public void setLeakTrace(String leakTrace) {
            this.leakTrace = leakTrace;
        }
    }
}
