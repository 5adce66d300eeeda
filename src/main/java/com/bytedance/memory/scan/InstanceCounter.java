/*
 * Counts object visits per class during a heap walk and tells the caller through Callback2 when to
 * go on with an object. Per-class visit counts live in classCounts; once a class reaches 100000
 * visits it also gets a ClassStat in classStats, where later visits are only counted and the
 * callback is no longer invoked. One shared object is reached through getInstance.
 */
package com.bytedance.memory.scan;

import com.squareup.haha.perflib.ClassObj;
import com.squareup.haha.perflib.Snapshot;
import com.squareup.haha.perflib.Type;

import gnu.trove.TLongObjectHashMap;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class InstanceCounter {
    /**
     * Boxed primitive wrapper names; visits to these classes with a positive instance size pass to
     * the callback without being counted.
     */
    public static final Set<String> BOXED_CLASS_NAMES = new HashSet<>(Arrays.asList(new String[]{Boolean.class.getName(), Character.class.getName(), Float.class.getName(), Double.class.getName(), Byte.class.getName(), Short.class.getName(), Integer.class.getName(), Long.class.getName()}));
    /**
     * visitClass skips any object id mapped to 1 here.
     */
    public final TLongObjectHashMap<Integer> visitedIds = new TLongObjectHashMap<>();
    /**
     * Also keyed by the visited object id, and checked only for instance visits.
     */
    public final TLongObjectHashMap<Integer> visitedClassIds = new TLongObjectHashMap<>();
    public final HashMap<String, CountEntry> classCounts = new HashMap<>();
    public final HashMap<String, ClassStat> classStats = new HashMap<>();

    public static volatile InstanceCounter instance = null;

    /**
     * Double-checked lazy creation; the volatile field makes the constructed object visible to
     * other threads.
     */
    public static InstanceCounter getInstance() {
        if (instance == null) {
            synchronized (InstanceCounter.class) {
                if (instance == null) {
                    instance = new InstanceCounter();
                }
            }
        }
        return instance;
    }

    public final void visitInstance(Snapshot snapshot, long id, long classId, Callback2 callback2) {
        visitClass(id, callback2, snapshot.findClass(classId), true);
    }

    public final void visitPrimitiveArray(Snapshot snapshot, long id, Type type, Callback2 callback2) {
        visitClass(id, callback2, snapshot.findClass(Type.getClassNameOfPrimitiveArray(type)), false);
    }

    /**
     * A class missing from the snapshot, an id already marked visited, or a boxed class goes
     * straight to the callback. Otherwise the class count rises: visits 1 to 99999 invoke the
     * callback, visit 100000 creates the ClassStat and invokes it one last time, and every later
     * visit only increments ClassStat.count.
     */
    private void visitClass(long id, Callback2 callback2, ClassObj classObj, boolean checkClassIds) {
        ClassStat classStat;
        if (classObj == null) {
            callback2.onVisited();
            return;
        }
        String className = classObj.getClassName();
        long instanceSize = classObj.getInstanceSize();
        Integer num = visitedIds.get(id);
        if (num != null && num.intValue() == 1) {
            callback2.onVisited();
            return;
        }
        if (checkClassIds) {
            Integer num2 = visitedClassIds.get(id);
            if (num2 != null && num2.intValue() == 1) {
                callback2.onVisited();
                return;
            }
        }
        if (instanceSize > 0 && BOXED_CLASS_NAMES.contains(className)) {
            callback2.onVisited();
        } else if (classCounts.containsKey(className)) {
            CountEntry entry = classCounts.get(className);
            if (entry != null) {
                entry.count++;
                if (entry.count < 100000) {
                    callback2.onVisited();
                } else if (classStats.containsKey(className)) {
                    // Classes seen too often are only counted from here on
                    ClassStat classStat2 = classStats.get(className);
                    if (classStat2 != null) {
                        classStat2.count++;
                    }
                } else {
                    classStat = new ClassStat();
                    classStat.count = 1;
                    classStat.size = classObj.getInstanceSize();
                    classStat.className = className;
                    classStats.put(className, classStat);
                    callback2.onVisited();
                }
            }
        } else {
            // The first visit of a class records that object's id.
            CountEntry entry2 = new CountEntry();
            entry2.id = id;
            entry2.count = 1;
            classCounts.put(className, entry2);
            callback2.onVisited();
        }
    }

}
