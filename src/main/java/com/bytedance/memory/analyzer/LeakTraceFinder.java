/*
 * Walks the heap breadth first from every GC root whose type is not UNREACHABLE, following static
 * fields, object array entries and instance fields. Plain references go to toVisit, while those
 * matching an exclusion that is not alwaysExclude go to toVisitIfNoPath, which is polled only
 * while toVisit is empty, so chains through known leaks serve as a last resort. The queues and
 * visited sets are fields, shared by findLeakTraces and its helpers.
 */
package com.bytedance.memory.analyzer;

import com.bytedance.memory.heap.HeapUtils;
import com.bytedance.memory.model.ExcludedRefs;
import com.bytedance.memory.model.LeakNode;
import com.bytedance.memory.model.LeakReference;
import com.bytedance.memory.model.LeakTraceElement;
import com.squareup.haha.perflib.ArrayInstance;
import com.squareup.haha.perflib.ClassInstance;
import com.squareup.haha.perflib.ClassObj;
import com.squareup.haha.perflib.Field;
import com.squareup.haha.perflib.Instance;
import com.squareup.haha.perflib.RootObj;
import com.squareup.haha.perflib.RootType;
import com.squareup.haha.perflib.Snapshot;
import com.squareup.haha.perflib.Type;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Finds, for each object asked about, the shortest chain of references from a GC root. References
 * that match a known leak are followed only once no other chain is left; one that is always
 * excluded is never followed.
 */
public final class LeakTraceFinder {
    private final ExcludedRefs excludedRefs;
    private final Deque<LeakNode> toVisit = new ArrayDeque<>();
    private final Deque<LeakNode> toVisitIfNoPath = new ArrayDeque<>();
    /**
     * Objects already reached through a plain chain, plus fallback nodes once polled; enqueue
     * ignores them. Identity-based, so heap instances are compared by reference.
     */
    private final Set<Instance> visited = Collections.newSetFromMap(new IdentityHashMap<Instance, Boolean>());
    /**
     * Objects queued only through an exclusion; an entry is dropped once a plain chain to it shows
     * up.
     */
    private final Set<Instance> visitedIfNoPath = Collections.newSetFromMap(new IdentityHashMap<Instance, Boolean>());

    public LeakTraceFinder(ExcludedRefs excludedRefs) {
        // A null argument is replaced by a new ExcludedRefs, so the exclusion map lookups need no
        // null check.
        this.excludedRefs = excludedRefs != null ? excludedRefs : new ExcludedRefs();
    }

    /** For one object: the last node of its chain (null when no root reaches it). */
    public static final class Result {
        public final LeakNode leakingNode;
        /** The chain passes through a known leak. */
        public final boolean excludingKnownLeaks;

        Result(LeakNode leakingNode, boolean excludingKnownLeaks) {
            this.leakingNode = leakingNode;
            this.excludingKnownLeaks = excludingKnownLeaks;
        }
    }

    /** One walk from the roots, breadth first, for all the objects at once. */
    public Map<Instance, Result> findLeakTraces(Snapshot snapshot, List<Instance> instances) {
        Set<Instance> wanted = Collections.newSetFromMap(new IdentityHashMap<Instance, Boolean>());
        // Identity set: an object listed twice is looked for once, and removing each object as it
        // is found lets the loop stop as soon as the set is empty.
        wanted.addAll(instances);
        Map<Instance, Result> results = new LinkedHashMap<>();
        for (RootObj root : snapshot.getGCRoots()) {
            if (root.getRootType() != RootType.UNREACHABLE) {
                // Roots are queued with no exclusion, parent or reference, so they all start in
                // the plain queue.
                enqueue(null, null, root, null);
            }
        }
        // Once any fallback node is polled this stays true, so every result recorded later is
        // marked, even one reached by a plain chain.
        boolean excludingKnownLeaks = false;
        while (!wanted.isEmpty() && (!toVisit.isEmpty() || !toVisitIfNoPath.isEmpty())) {
            LeakNode node;
            if (!toVisit.isEmpty()) {
                node = toVisit.poll();
            } else {
                node = toVisitIfNoPath.poll();
                // Marking it visited keeps a later plain chain from queueing it again.
                visited.add(node.instance);
                excludingKnownLeaks = true;
            }
            // remove succeeds only the first time, so each object keeps the first node that
            // reaches it in the walk's order.
            if (wanted.remove(node.instance)) {
                results.put(node.instance, new Result(node, excludingKnownLeaks));
            }
            visitReferences(node);
        }
        for (Instance instance : instances) {
            if (!results.containsKey(instance)) {
                // Objects no root reaches get a null node and false.
                results.put(instance, new Result(null, false));
            }
        }
        return results;
    }

    private void visitReferences(LeakNode node) {
        Instance instance = node.instance;
        if (instance instanceof RootObj) {
            enqueue(null, node, ((RootObj) instance).getReferredInstance(), null);
        } else if (instance instanceof ClassObj) {
            ClassObj classObj = (ClassObj) instance;
            // Static-field exclusions are looked up by the exact class name only; unlike instance
            // fields, superclasses are not searched.
            Map<String, ExcludedRefs.Exclusion> exclusions = excludedRefs.staticFieldNameByClassName.get(classObj.getClassName());
            for (Map.Entry<Field, Object> field : classObj.getStaticFieldValues().entrySet()) {
                String name = field.getKey().getName();
                enqueueField(node, exclusions == null ? null : exclusions.get(name), field.getValue(),
                        LeakTraceElement.Type.STATIC_FIELD, name);
            }
        } else if (instance instanceof ArrayInstance) {
            ArrayInstance array = (ArrayInstance) instance;
            if (array.getArrayType() == Type.OBJECT) {
                Object[] values = array.getValues();
                for (int i = 0; i < values.length; i++) {
                    // The entry's name is its index, e.g. "3" for values[3].
                    enqueueField(node, null, values[i], LeakTraceElement.Type.ARRAY_ENTRY, Integer.toString(i));
                }
            }
        } else if (instance instanceof ClassInstance) {
            for (ClassInstance.FieldValue field : ((ClassInstance) instance).getValues()) {
                String name = field.getField().getName();
                enqueueField(node, instanceFieldExclusion(instance.getClassObj(), name), field.getValue(),
                        LeakTraceElement.Type.INSTANCE_FIELD, name);
            }
        }
    }

    /** A field exclusion of the object's class or one of its superclasses. */
    private ExcludedRefs.Exclusion instanceFieldExclusion(ClassObj classObj, String fieldName) {
        // Nearest class first: if a subclass and its superclass both list the field name, the
        // subclass's exclusion is used.
        for (ClassObj c = classObj; c != null; c = c.getSuperClassObj()) {
            Map<String, ExcludedRefs.Exclusion> exclusions = excludedRefs.fieldNameByClassName.get(c.getClassName());
            if (exclusions != null && exclusions.containsKey(fieldName)) {
                return exclusions.get(fieldName);
            }
        }
        return null;
    }

    private void enqueueField(LeakNode parent, ExcludedRefs.Exclusion exclusion, Object value,
                              LeakTraceElement.Type type, String name) {
        // Primitive and null values are dropped, as are references whose exclusion is
        // alwaysExclude.
        if (value instanceof Instance && (exclusion == null || !exclusion.alwaysExclude)) {
            enqueue(exclusion, parent, (Instance) value, new LeakReference(type, name, HeapUtils.valueToString(value)));
        }
    }

    private void enqueue(ExcludedRefs.Exclusion exclusion, LeakNode parent, Instance child, LeakReference reference) {
        // An object seen only through an exclusion is not in visited, so a plain chain to it still
        // gets through here.
        if (child == null || visited.contains(child)) {
            return;
        }
        LeakNode node = new LeakNode(exclusion, child, parent, reference);
        if (exclusion == null) {
            // A plain path wins over one through a known leak found before.
            if (visitedIfNoPath.remove(child)) {
                // Drops the queued fallback node by identity; removeIf scans the whole fallback
                // queue.
                toVisitIfNoPath.removeIf(queued -> queued.instance == child);
            }
            visited.add(child);
            toVisit.add(node);
        } else if (visitedIfNoPath.add(child)) {
            toVisitIfNoPath.add(node);
        }
    }
}
