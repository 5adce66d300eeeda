/*
 * Walks every instance in the snapshot's app heap once, tallying instance counts and summed
 * retained sizes per class, collecting instances whose class string ends in Activity or Fragment,
 * and wrapping Bitmap instances with their retained size. The count and size maps become lists,
 * and each of them plus the bitmap list is cut to its topN largest entries with a fixed-size
 * min-heap. Results go into the caller's AnalyseExtraInfo, while the activity instances and the
 * kept bitmap instances also stay in this object's public lists.
 */
package com.bytedance.memory.analyzer;

import android.text.TextUtils;

import com.squareup.haha.perflib.Heap;
import com.squareup.haha.perflib.Instance;
import com.squareup.haha.perflib.Snapshot;
import com.bytedance.memory.model.AnalyseExtraInfo;
import com.bytedance.memory.model.ClassNumber;
import com.bytedance.memory.model.ClassSize;
import com.bytedance.memory.model.CustomInstance;
import com.bytedance.memory.support.DebugConfig;
import com.bytedance.memory.support.Log2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class ExtraInfoAnalyzer {
    /**
     * Filled by analyze and not cleared there, so a second call on the same object appends to what
     * the first left.
     */
    public final List<Instance> activities = new ArrayList<>();
    /**
     * Underlying instances of the bitmaps kept by topBitmaps, appended in that list's heap order.
     */
    public final List<Instance> bitmaps = new ArrayList<>();
    /**
     * Shared by all analyzers; when set, the top-N helpers log each kept entry.
     */
    public static boolean verbose = false;

    /**
     * Builds one ClassNumber per key in map iteration order; a null value leaves the count at
     * ClassNumber's default.
     */
    private List<ClassNumber> toClassNumbers(HashMap<String, Integer> hashMap) {
        Set<String> keySet = hashMap.keySet();
        List<ClassNumber> arrayList = new ArrayList<>(keySet.size());
        for (String str : keySet) {
            ClassNumber classNumber = new ClassNumber();
            Integer num = hashMap.get(str);
            if (num != null) {
                classNumber.setCount(num.intValue());
            }
            classNumber.setClassName(str);
            arrayList.add(classNumber);
        }
        return arrayList;
    }

    /**
     * Same conversion for summed retained sizes.
     */
    private List<ClassSize> toClassSizes(HashMap<String, Long> hashMap) {
        Set<String> keySet = hashMap.keySet();
        List<ClassSize> arrayList = new ArrayList<>(keySet.size());
        for (String str : keySet) {
            ClassSize classSize = new ClassSize();
            Long l = hashMap.get(str);
            if (l != null) {
                classSize.setSize(l.longValue());
            }
            classSize.setClassName(str);
            arrayList.add(classSize);
        }
        return arrayList;
    }

    /**
     * Orders by instance count, so the root is the kept class with the fewest instances.
     */
    public final class ClassNumberHeap extends MinHeap<ClassNumber> {
        public ClassNumberHeap(ClassNumber[] classNumbers) {
            super(classNumbers);
        }

        @Override
        public final boolean less(ClassNumber classNumber, ClassNumber classNumber2) {
            return classNumber.getCount() < classNumber2.getCount();
        }
    }

    /**
     * Root is the kept class with the smallest summed retained size.
     */
    public final class ClassSizeHeap extends MinHeap<ClassSize> {
        public ClassSizeHeap(ClassSize[] classSizes) {
            super(classSizes);
        }

        @Override
        public final boolean less(ClassSize classSize, ClassSize classSize2) {
            return classSize.getSize() < classSize2.getSize();
        }
    }

    /**
     * Root is the kept bitmap with the smallest retained size.
     */
    public static final class BitmapHeap extends MinHeap<CustomInstance> {
        public BitmapHeap(CustomInstance[] customInstanceArr) {
            super(customInstanceArr);
        }

        @Override
        public final boolean less(CustomInstance customInstance, CustomInstance customInstance2) {
            return customInstance.getInstanceSize() < customInstance2.getInstanceSize();
        }
    }

    /**
     * Keeps the n largest bitmaps: the first n seed a min-heap, and each later one replaces the
     * root only if strictly larger, so ties keep the earlier entry. For n = 3 and sizes 5, 1, 4,
     * 9, 2 the heap starts as 1, 5, 4; 9 replaces 1 giving 4, 5, 9; 2 is not larger than 4, so 4,
     * 5, 9 remain. The result is in heap order, not sorted.
     */
    private List<CustomInstance> topBitmaps(int n, List<CustomInstance> list) {
        // A list shorter than n comes back as is and unsorted; exactly n still goes through the
        // heap and returns a new list.
        if (list.size() < n) {
            return list;
        }
        CustomInstance[] arr = (CustomInstance[]) list.toArray(new CustomInstance[0]);
        CustomInstance[] customInstanceArr = new CustomInstance[n];
        System.arraycopy(arr, 0, customInstanceArr, 0, n);
        MinHeap customInstanceMinHeap = new BitmapHeap(customInstanceArr);
        for (int j = n; j < arr.length; j++) {
            if (arr[j].getInstanceSize() > ((CustomInstance) customInstanceMinHeap.items[0]).getInstanceSize()) {
                customInstanceMinHeap.replaceTop(arr[j]);
            }
        }
        // A fixed-size view over the heap array, so callers cannot add to or remove from it.
        List<CustomInstance> asList = Arrays.asList(customInstanceArr);
        if (verbose) {
            for (CustomInstance customInstance : asList) {
                Log2.log("bitmap Size %s", Long.valueOf(customInstance.getInstanceSize()));
            }
        }
        return asList;
    }

    /**
     * Same top-n selection as topBitmaps, keyed on summed retained size per class.
     */
    private List<ClassSize> topClassSizes(int n, List<ClassSize> list) {
        if (list.size() < n) {
            return list;
        }
        ClassSize[] arr = (ClassSize[]) list.toArray(new ClassSize[0]);
        ClassSize[] classSizes = new ClassSize[n];
        System.arraycopy(arr, 0, classSizes, 0, n);
        MinHeap classSizeHeap = new ClassSizeHeap(classSizes);
        for (int j = n; j < arr.length; j++) {
            if (arr[j].getSize() > ((ClassSize) classSizeHeap.items[0]).getSize()) {
                classSizeHeap.replaceTop(arr[j]);
            }
        }
        List<ClassSize> asList = Arrays.asList(classSizes);
        if (verbose) {
            for (ClassSize classSize : asList) {
                Log2.log(classSize.toString());
            }
        }
        return asList;
    }

    /**
     * Same top-n selection, keyed on instance count per class.
     */
    private List<ClassNumber> topClassNumbers(int n, List<ClassNumber> list) {
        if (list.size() < n) {
            return list;
        }
        ClassNumber[] arr = (ClassNumber[]) list.toArray(new ClassNumber[0]);
        ClassNumber[] topNum = new ClassNumber[n];
        System.arraycopy(arr, 0, topNum, 0, n);

        MinHeap classNumberHeap = new ClassNumberHeap(topNum);
        for (int j = n; j < arr.length; j++) {
            if (arr[j].getCount() > ((ClassNumber) classNumberHeap.items[0]).getCount()) {
                classNumberHeap.replaceTop(arr[j]);
            }
        }
        List<ClassNumber> asList = Arrays.asList(topNum);
        if (verbose) {
            for (ClassNumber topClassNumber : asList) {
                Log2.log(topClassNumber.toString());
            }
        }
        return asList;
    }

    public final void analyze(Snapshot snapshot, AnalyseExtraInfo extraInfo, int topN) {
        // Only the heap named app is walked; instances in any other heap of the snapshot are not
        // counted.
        Heap heap = snapshot.getHeap("app");

        HashMap instanceCounts = new HashMap();
        HashMap retainedSizes = new HashMap();
        List arrayList = new ArrayList();

        for (Instance instance : (Collection<Instance>) (Collection) heap.getInstances()) {
            String stringValue = instance.getClassObj().toString();
            // Only the name suffix is checked; the class hierarchy is not consulted.
            if (stringValue.endsWith("Activity") || stringValue.endsWith("Fragment")) {
                activities.add(instance);
            }
            Integer num = (Integer) instanceCounts.get(stringValue);
            if (num != null) {
                instanceCounts.put(stringValue, num + 1);
            } else {
                instanceCounts.put(stringValue, 1);
            }

            // Per-class size sums each instance's total retained size, so memory one instance
            // retains inside another of the same class is counted in both.
            Long l = (Long) retainedSizes.get(stringValue);

            if (l != null) {
                retainedSizes.put(stringValue, l + instance.getTotalRetainedSize());
            } else {
                retainedSizes.put(stringValue, instance.getTotalRetainedSize());
            }

            String stringValue2 = instance.getClassObj().toString();
            // Exact match on the class string; each match is wrapped with its retained size so
            // topBitmaps can rank it.
            if (TextUtils.equals(stringValue2, "android.graphics.Bitmap")) {
                CustomInstance bitmapInstance = new CustomInstance();
                bitmapInstance.setClassName("android.graphics.Bitmap");
                bitmapInstance.setInstance(instance);
                bitmapInstance.setInstanceSize(instance.getTotalRetainedSize());
                Log2.log("bitmapInstance %d", instance.getTotalRetainedSize());
                arrayList.add(bitmapInstance);
            }
        }
        Log2.log("Bitmaps %d ", arrayList.size());
        List list = toClassNumbers(instanceCounts);
        List topClassSizes = topClassSizes(topN, toClassSizes(retainedSizes));
        // The size and count selections are independent, so a class can appear in one top list and
        // not the other.
        List topClassNumbers = topClassNumbers(topN, list);
        List topBitmaps = topBitmaps(topN, arrayList);

        // Only bitmaps that made the top list reach the bitmaps field, whereas activities keeps
        // every match.
        for (Object customInstanceMinHeap2 : topBitmaps) {
            bitmaps.add(((CustomInstance) customInstanceMinHeap2).getInstance());
        }
        extraInfo.setClassSizes(topClassSizes);
        extraInfo.setClassNumbers(topClassNumbers);
        extraInfo.setBitmapInstance(topBitmaps);
        if (DebugConfig.enabled) {
            for (Instance instance2 : activities) {
                Log2.log("ActivityInstance== %s", instance2.getClassObj().toString());
            }
            Log2.log("extraInfoAnalyser.getActivitys() size %d extraInfoAnalyser.getBitmaps() %d", activities.size(), bitmaps.size());
        }
    }
}
