/*
 * Analyzes an hprof heap dump and returns an AnalysisResult with reference paths and retained
 * sizes for its largest objects, activities and bitmaps. analyze maps the file, parses it into a
 * Snapshot, deduplicates GC roots, computes dominators, and only then picks candidates, because
 * both candidate selection and sizing depend on the dominator tree. For each candidate group,
 * buildResultItems asks LeakTraceFinder for a path from a GC root. It then turns the LeakNode
 * parent chain into ordered LeakTraceElements and labels them with the reachability checkers built
 * in the constructor. Progress steps are reported in a fixed order, and any Throwable ends the run
 * with the fields filled so far.
 */
package com.bytedance.memory.analyzer;

import android.os.Build;
import android.util.Log;

import com.squareup.haha.perflib.ArrayInstance;
import com.squareup.haha.perflib.ClassInstance;
import com.squareup.haha.perflib.ClassObj;
import com.squareup.haha.perflib.Field;
import com.squareup.haha.perflib.Instance;
import com.squareup.haha.perflib.RootObj;
import com.squareup.haha.perflib.RootType;
import com.squareup.haha.perflib.Snapshot;
import com.squareup.haha.perflib.Type;
import com.squareup.haha.perflib.io.MemoryMappedFileBuffer;
import com.bytedance.memory.heap.HeapUtils;
import com.bytedance.memory.model.AnalysisResult;
import com.bytedance.memory.model.AnalyseExtraInfo;
import com.bytedance.memory.model.AnalysisResultItem;
import com.bytedance.memory.model.ExcludedRefs;
import com.bytedance.memory.model.LeakNode;
import com.bytedance.memory.model.LeakReference;
import com.bytedance.memory.model.LeakTrace;
import com.bytedance.memory.model.LeakTraceElement;
import com.bytedance.memory.model.LeakTraceElement.Holder;
import com.bytedance.memory.model.MemoryWidgetConfig;
import com.bytedance.memory.model.ReachAbility;
import com.bytedance.memory.scan.ClassStat;
import com.bytedance.memory.scan.InstanceCounter;
import com.bytedance.memory.support.DebugConfig;
import com.bytedance.memory.support.Log2;

import gnu.trove.THashMap;
import gnu.trove.TObjectProcedure;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static com.bytedance.memory.model.LeakTraceElement.Type.ARRAY_ENTRY;
import static com.bytedance.memory.model.LeakTraceElement.Type.INSTANCE_FIELD;
import static com.bytedance.memory.model.ReachAbility.REACHABLE;
import static com.bytedance.memory.model.ReachAbility.UNKNOWN;
import static com.bytedance.memory.model.ReachAbility.UNREACHABLE;

public final class LeakAnalyzer {
    public final ExcludedRefs excludedRefs;
    public final AnalyzerProgressListener progressListener;
    /**
     * Checkers built once by the constructor and kept in the order they were supplied;
     * computeReachability asks them in that order and stops at the first decisive verdict.
     */
    public final List<ReachAbility.Checker> reachAbilities;
    public List<Instance> instances = new ArrayList<>();

    /**
     * A missing file yields an empty AnalysisResult; the same config.getNumAnalyse() limit is
     * passed to both BigObjectFinder and ExtraInfoAnalyzer.
     */
    public final AnalysisResult analyze(File hprofFile, AnalyseExtraInfo analyseExtraInfo, MemoryWidgetConfig config, boolean allLeak) {
        AnalysisResult result = new AnalysisResult();
        if (!hprofFile.exists()) {
            return result;
        }
        try {
            progressListener.onProgress(AnalyzerProgressListener.Step.START_ANALYSE);
            MemoryMappedFileBuffer fileBuffer = new MemoryMappedFileBuffer(hprofFile);
            progressListener.onProgress(AnalyzerProgressListener.Step.MAP_FILE_HPROF_BUFFER);
            HprofBufferParser parser = new HprofBufferParser(fileBuffer);
            progressListener.onProgress(AnalyzerProgressListener.Step.TRANS_BUFFER_HPROF_PARSER);
            Snapshot snapshot = parser.parse();
            progressListener.onProgress(AnalyzerProgressListener.Step.PARSING_HEAP_DUMP_SNAPSHOT);
            // Runs before computeDominators so the dominator tree is built over the deduplicated
            // root set.
            removeDuplicateGcRoots(snapshot);
            progressListener.onProgress(AnalyzerProgressListener.Step.DEDUPLICATE_GC_ROOTS);
            // Dominators must exist before getTotalRetainedSize and getImmediateDominator are used
            // by the finders and the size calculations below.
            snapshot.computeDominators();
            progressListener.onProgress(AnalyzerProgressListener.Step.COMPUTING_DOMINATORS);
            //获取开销大的对象
            List<Instance> allBigObjectToAnalyse = new ArrayList<>();
            allBigObjectToAnalyse.addAll(BigObjectFinder.findBigObjects(config.getNumAnalyse(), snapshot));
            Log2.log("allBigObjectToAnalyse size %d", allBigObjectToAnalyse.size());

            progressListener.onProgress(AnalyzerProgressListener.Step.FIND_TOPK);

            ExtraInfoAnalyzer extraInfoAnalyzer = new ExtraInfoAnalyzer();
            extraInfoAnalyzer.analyze(snapshot, analyseExtraInfo, config.getNumAnalyse());
            progressListener.onProgress(AnalyzerProgressListener.Step.FIND_EXTRA_INFO);

            // Each candidate group gets its own LeakTraceFinder pass, and the type string tags its
            // items so the groups can be told apart in the result.
            result.objectNodes = buildResultItems(snapshot, allBigObjectToAnalyse, "object_node");
            result.activityNodes = buildResultItems(snapshot, extraInfoAnalyzer.activities, "activity_node");
            result.bitmapNodes = buildResultItems(snapshot, extraInfoAnalyzer.bitmaps, "bitmap_node");
            result.classNumbers = analyseExtraInfo.getClassNumbers();
            progressListener.onProgress(AnalyzerProgressListener.Step.TOPK_ANALYSIS);
            logObjectStats();
        } catch (Throwable e) {
            Log2.log(Log.getStackTraceString(e));
        }

        return result;
    }

    /**
     * Emits per-class instance counts gathered during parsing, but only when DebugConfig.enabled
     * is set.
     */
    private void logObjectStats() {
        if (DebugConfig.enabled) {
            Log2.log("ObjSize " + HprofBufferParser.objectSize.get());
            for (String className : InstanceCounter.getInstance().classStats.keySet()) {
                ClassStat stat = InstanceCounter.getInstance().classStats.get(className);
                if (stat != null) {
                    Log2.log("HashMapClass " + className + " Size " + stat.count);
                }
            }
        }
    }

    /**
     * Truncates the nanosecond difference, so 2,500,000 ns reports as 2 ms.
     */
    private long elapsedMillis(long start) {
        return TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
    }

    /**
     * Wraps the leaking node in a synthetic child whose reference is null, so the first element
     * describes the leaking instance itself. Walking up the parents and inserting at index 0
     * yields root-first order with the leaking instance last. Nodes whose holder is a GC root or
     * that have no parent contribute nothing.
     */
    private LeakTrace buildLeakTrace(LeakNode leakingNode) {
        List<LeakTraceElement> elements = new ArrayList<>();
        LeakNode node;
        for (node = new LeakNode(null, null, leakingNode, null); node != null; node = node.parent) {
            LeakTraceElement element = buildLeakTraceElement(node);
            if (element != null) {
                elements.add(0, element);
            }
        }
        List<ReachAbility> reachabilities = computeReachability(elements);
        return new LeakTrace(elements, reachabilities);
    }

    /**
     * Only indices 1 to count-2 are checked: index 0 always ends REACHABLE and the last index
     * UNREACHABLE when there are two or more elements. Finding an UNREACHABLE element lowers the
     * loop bound, which ends the scan there. Example with 5 elements: index 2 REACHABLE and index
     * 3 UNREACHABLE give R,R,R,U,U, and index 1 is promoted from UNKNOWN. A single element comes
     * out REACHABLE, and an empty list gives an empty result.
     */
    private List<ReachAbility> computeReachability(List<LeakTraceElement> elements) {
        int count = elements.size();
        int lastReachableElement = 0;
        int firstUnreachableElement = count - 1;
        for (int index = 1; index < firstUnreachableElement; index++) {
            LeakTraceElement element = elements.get(index);//引用了引用对象的对象
            // The first checker returning REACHABLE or UNREACHABLE decides; UNKNOWN passes the
            // element on to the next checker.
            for (ReachAbility.Checker checker : reachAbilities) {
                ReachAbility reachability = checker.check(element);
                if (reachability == REACHABLE) {
                    lastReachableElement = index;
                    break;
                } else if (reachability == UNREACHABLE) {
                    firstUnreachableElement = index;
                    break;
                }
            }
        }
        List<ReachAbility> reachabilities = new ArrayList<>();
        for (int index = 0; index < elements.size(); index++) {
            ReachAbility reachability;
            if (index <= lastReachableElement) {
                reachability = REACHABLE;
            } else if (index >= firstUnreachableElement) {
                reachability = UNREACHABLE;
            } else {
                reachability = UNKNOWN;
            }
            reachabilities.add(reachability);
        }
        return reachabilities;

    }

    /**
     * The holder is the parent node's instance, because the element describes the object that
     * holds the reference to this node. Class objects list their static fields. Object arrays list
     * each slot by index, and primitive arrays list nothing. Any other holder is cast to
     * ClassInstance and lists its class's static fields, then its own instance fields.
     */
    private LeakTraceElement buildLeakTraceElement(LeakNode node) {
        if (node.parent == null) {
            return null;
        }
        Instance holder = node.parent.instance;//引用了引用对象的对象
        if (holder instanceof RootObj) {
            return null;
        }
        List<LeakReference> leakReferences = new ArrayList<>();

        LeakTraceElement.Type referenceType;
        boolean watchedClassInstance;
        if (holder instanceof ClassObj) {
            watchedClassInstance = true;
            referenceType = LeakTraceElement.Type.STATIC_FIELD;
            for (Map.Entry<Field, Object> staticField : ((ClassObj) holder).getStaticFieldValues().entrySet()) {
                String fieldName = staticField.getKey().getName();
                String fieldValue = HeapUtils.valueToString(staticField.getValue());
                leakReferences.add(new LeakReference(referenceType, fieldName, fieldValue));
            }
        } else if (holder instanceof ArrayInstance) {
            watchedClassInstance = false;
            ArrayInstance array = (ArrayInstance) holder;
            Type arrayType = array.getArrayType();
            if (arrayType == Type.OBJECT) {
                Object[] values = array.getValues();
                for (int i = 0; i < values.length; i++) {
                    String name = Integer.toString(i);
                    String value = HeapUtils.valueToString(values[i]);
                    leakReferences.add(new LeakReference(ARRAY_ENTRY, name, value));
                }
            }
        } else {
            watchedClassInstance = false;
            referenceType = LeakTraceElement.Type.STATIC_FIELD;
            for (Map.Entry<Field, Object> staticField : holder.getClassObj().getStaticFieldValues().entrySet()) {
                String fieldName = staticField.getKey().getName();
                String fieldValue = HeapUtils.valueToString(staticField.getValue());
                leakReferences.add(new LeakReference(referenceType, fieldName, fieldValue));
            }
            for (ClassInstance.FieldValue fieldValue : ((ClassInstance) holder).getValues()) {
                String fieldName = fieldValue.getField().getName();
                String fieldRepr = HeapUtils.valueToString(fieldValue.getValue());
                leakReferences.add(new LeakReference(INSTANCE_FIELD, fieldName, fieldRepr));
            }
        }

        String className;
        if (watchedClassInstance) {
            className = ((ClassObj) holder).getClassName();
        } else if (holder instanceof ArrayInstance) {
            className = ((ArrayInstance) holder).getClassObj().getClassName();
        } else {
            className = holder.getClassObj().getClassName();
        }
        // For ClassInstance holders, superclass names are appended nearest first, and the loop
        // stops at java.lang.Object without adding it. Example: C extends B gives [C, B]; arrays
        // and class objects keep only their own name.
        List<String> extendedClassNames = new ArrayList<>();
        extendedClassNames.add(className);
        String objectClassName = Object.class.getName();
        if (holder instanceof ClassInstance) {
            ClassObj superClassObj = holder.getClassObj();
            while (true) {
                superClassObj = superClassObj.getSuperClassObj();
                if (superClassObj.getClassName().equals(objectClassName)) {
                    break;
                }
                extendedClassNames.add(superClassObj.getClassName());
            }
        }

        Holder holderType;
        String extra = null;
        if (watchedClassInstance) {
            holderType = Holder.CLASS;
        } else if (holder instanceof ArrayInstance) {
            holderType = Holder.ARRAY;
        } else {
            ClassObj classObj = holder.getClassObj();
            if (HeapUtils.isThreadClass(classObj)) {
                holderType = Holder.THREAD;
                String threadName = HeapUtils.threadName(holder);
                extra = "(named '" + threadName + "')";
            } else if (className.matches("^.+\\$\\d+$")) {
                holderType = Holder.OBJECT;
                // With Object as the direct superclass, the class is loaded by name in the running
                // process to read its first interface; ClassNotFoundException leaves extra null.
                String parentClassName = classObj.getSuperClassObj().getClassName();
                if (objectClassName.equals(parentClassName)) {
                    try {
                        Class<?> actualClass = Class.forName(classObj.getClassName());
                        Class<?>[] interfaces = actualClass.getInterfaces();
                        if (interfaces.length > 0) {
                            Class<?> implementedInterface = interfaces[0];
                            extra = "(anonymous implementation of " + implementedInterface.getName()
                                    + ")";
                        } else {
                            extra = "(anonymous subclass of java.lang.Object)";
                        }
                    } catch (ClassNotFoundException ignored) {
                        // Ignore.
                    }
                } else {
                    extra = "(anonymous subclass of " + parentClassName + ")";
                }
            } else {
                holderType = Holder.OBJECT;
            }
        }
        return new LeakTraceElement(node.reference, holderType, extendedClassNames,
                extra, node.exclusion, leakReferences);
    }

    /**
     * Roots are keyed by root type name plus id in hex padded to at least 8 digits, and the first
     * root seen per key wins. The collection returned by getGCRoots is cleared and refilled in
     * place, so later snapshot calls see only unique roots, in THashMap iteration order rather
     * than the original order.
     */
    private void removeDuplicateGcRoots(Snapshot snapshot) {
        THashMap<String, RootObj> uniqueRootMap = new THashMap<>();
        Collection<RootObj> gcRoots = snapshot.getGCRoots();
        for (RootObj root : gcRoots) {
            String key = String.format("%s@0x%08x", root.getRootType().getName(), root.getId());
            if (!uniqueRootMap.containsKey(key)) {
                uniqueRootMap.put(key, root);
            }
        }
        // Replace gcRoots with unique GC roots.
        gcRoots.clear();
        uniqueRootMap.forEach(new TObjectProcedure<String>() {
            @Override
            public boolean execute(String key) {
                gcRoots.add(uniqueRootMap.get(key));
                // Returning true tells THashMap.forEach to keep iterating over every key.
                return true;
            }
        });
    }

    /**
     * Counts a bitmap only when its dominator walk both reaches leakingInstance and passes through
     * an UNKNOWN-type root at least once; the walk ends when a dominator becomes null.
     */
    private long getBitmapRetainedSize(Snapshot snapshot, Instance leakingInstance) {
        // Sums the bitmaps dominated by the leaking instance through an UNKNOWN root,
        // using the size of their underlying memory buffer where it is larger.
        long bitmapRetainedSize = 0;
        ClassObj bitmapClass = snapshot.findClass("android.graphics.Bitmap");
        if (bitmapClass != null) {
            List<Instance> bitmapInstances = bitmapClass.getInstancesList();
            for (Instance bitmapInstance : bitmapInstances) {
                boolean foundNativeInstance = false;
                Instance dominator = bitmapInstance;
                boolean foundUnknownRoot = false;
                while (true) {
                    Instance immediateDominator = dominator.getImmediateDominator();
                    if (immediateDominator instanceof RootObj
                            && ((RootObj) immediateDominator).getRootType() == RootType.UNKNOWN) {
                        // Dominated by an UNKNOWN root: continue through the next instance to the GC root.
                        dominator = dominator.getNextInstanceToGcRoot();
                        foundUnknownRoot = true;
                    } else {
                        dominator = immediateDominator;
                    }
                    if (dominator == null) {
                        break;
                    }
                    if (dominator == leakingInstance) {
                        foundNativeInstance = true;
                        break;
                    }
                }
                //如果 bitmapInstance 存在引用关系，并且顶级对象是 leakingInstance
                if (foundNativeInstance && foundUnknownRoot) {
                    // The bitmap is read as a ClassInstance, and a missing mBuffer array skips
                    // that bitmap entirely.
                    ArrayInstance buffer = (ArrayInstance) HeapUtils.fieldValue(((ClassInstance) bitmapInstance).getValues(),
                            "mBuffer");
                    if (buffer != null) {
                        long bufferSize = buffer.getTotalRetainedSize();
                        long bitMapObjSize = bitmapInstance.getTotalRetainedSize();
                        // The buffer is added only when it outweighs the bitmap's own retained
                        // size. Example: bitmap 100 and buffer 4000 count as 4100; bitmap 5000 and
                        // buffer 4000 count as 5000.
                        if (bitMapObjSize < bufferSize) {
                            bitMapObjSize += bufferSize;
                        }
                        bitmapRetainedSize += bitMapObjSize;
                    }
                }
            }
        }
        return bitmapRetainedSize;
    }

    /**
     * Each checker class needs an accessible-by-reflection no-argument constructor. Any reflective
     * failure is rethrown as RuntimeException, so the analyzer is not built at all, and the list
     * order follows the argument order.
     */
    public LeakAnalyzer(ExcludedRefs excludedRefs, AnalyzerProgressListener listener, List<Class<? extends ReachAbility.Checker>> reachAbilities) {
        this.excludedRefs = excludedRefs;
        this.progressListener = listener;
        this.reachAbilities = new ArrayList<>();
        for (Class<? extends ReachAbility.Checker> clazz : reachAbilities) {
            try {
                Constructor<? extends ReachAbility.Checker> constructor = clazz.getDeclaredConstructor();
                this.reachAbilities.add(constructor.newInstance());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Empty input returns Collections.emptyList(), which is immutable. Entries with a null finder
     * result are dropped, and a null leakingNode produces a noLeak item. The timing covers only
     * per-item trace building and sizing, not the shared findLeakTraces pass.
     */
    private List<AnalysisResultItem> buildResultItems(Snapshot snapshot, List<Instance> allTopResults, String type) {
        if (allTopResults.size() <= 0) {
            return Collections.emptyList();
        }
        List<AnalysisResultItem> analysisResults = new ArrayList<>();
        LeakTraceFinder finder = new LeakTraceFinder(excludedRefs);
        Map<Instance, LeakTraceFinder.Result> leakTraceMap = finder.findLeakTraces(snapshot, allTopResults);
        if (leakTraceMap.size() > 0) {
            Log2.log("find leakTrace %d", leakTraceMap.size());
            for (Instance key : leakTraceMap.keySet()) {
                AnalysisResultItem resultItem;

                LeakTraceFinder.Result result = leakTraceMap.get(key);
                if (result == null) {
                    continue;
                }
                long startAnalysisTime = System.nanoTime();
                String className;
                className = key.getClassObj().getClassName();

                if (result.leakingNode == null) {
                    resultItem = AnalysisResultItem.noLeak(className, elapsedMillis(startAnalysisTime));
                } else {
                    LeakTrace leakTrace = buildLeakTrace(result.leakingNode);
                    Instance leakingInstance = result.leakingNode.instance;
                    long retainedSize;
                    // This retained size belongs to the leaking node's instance, which may differ
                    // from the candidate key sized below.
                    retainedSize = leakingInstance.getTotalRetainedSize();
                    // Up to API 25, bitmaps dominated by the leaking instance are added separately.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                        retainedSize += getBitmapRetainedSize(snapshot, leakingInstance);
                    }
                    resultItem = AnalysisResultItem.leakDetected(result.excludingKnownLeaks, className, leakTrace, retainedSize, elapsedMillis(startAnalysisTime));
                }

                // totalRetainedSize always records the candidate's own retained size, independent
                // of whether a leak path was found.
                resultItem.totalRetainedSize = key.getTotalRetainedSize();
                resultItem.type = type; //用于区分不同策略类型
                analysisResults.add(resultItem);
            }
        }
        return analysisResults;
    }
}
