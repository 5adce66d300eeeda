/*
 * Runs leak analysis of a heap dump in a background IntentService: onHandleIntent reads the dump
 * and config from the intent, optionally raises its own priority, runs LeakAnalyzer with this
 * service as progress listener, converts the three result lists to leak nodes and broadcasts them
 * with the dump. onProgress records per-step timing and memory into progressInfo, which
 * onHandleIntent replaces before each analysis. When destroyed, the service kills its own process.
 */
package com.bytedance.memory.analyzer;

import android.app.IntentService;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;

import com.bytedance.memory.heap.HeapDump;
import com.bytedance.memory.model.AnalyseExtraInfo;
import com.bytedance.memory.model.AnalysisResult;
import com.bytedance.memory.model.AnalysisResultItem;
import com.bytedance.memory.model.MemoryWidgetConfig;
import com.bytedance.memory.model.MemoryWidgetResult;
import com.bytedance.memory.support.DebugConfig;
import com.bytedance.memory.support.HeapRecord;
import com.bytedance.memory.support.Log2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public final class HeapAnalyzerService extends IntentService implements AnalyzerProgressListener {
    /**
     * onProgress dereferences this without a null check, so steps must only be reported after
     * onHandleIntent has set it.
     */
    public HeapRecord progressInfo;

    /**
     * Started from onHandleIntent right after this service enters the foreground; it takes the
     * same notification id, stops itself at once, and its onDestroy removes its notification.
     */
    public static class InnerService extends Service {
        @Override
        public void onDestroy() {
            stopForeground(true);
            super.onDestroy();
        }

        @Override
        public void onCreate() {
            super.onCreate();
            try {
                // A failure is swallowed and stopSelf still runs, so the service stops either way.
                startForeground(-10086, new Notification());
            } catch (Throwable th) {
            }
            stopSelf();
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    public HeapAnalyzerService() {
        super(HeapAnalyzerService.class.getSimpleName());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Ends the whole process once the service is destroyed, so anything else running in that
        // process ends with it.
        Process.killProcess(Process.myPid());
    }

    /**
     * Converts analyzer items to result nodes; an empty input gives an empty list.
     */
    private List<MemoryWidgetResult.ResultLeakNode> toLeakNodes(List<AnalysisResultItem> list) {
        List<MemoryWidgetResult.ResultLeakNode> arrayList = new ArrayList<>();
        if (list.size() > 0) {
            Log2.log("results.size %d", Integer.valueOf(list.size()));
            for (AnalysisResultItem analysisResultItem : list) {
                MemoryWidgetResult.ResultLeakNode resultLeakNode = new MemoryWidgetResult.ResultLeakNode();
                // Bytes to kilobytes with two decimals, rounding mode 4 being ROUND_HALF_UP: 1536
                // gives 1.5 and 1000 gives 0.98.
                resultLeakNode.setRetainedHeapSize(new BigDecimal(analysisResultItem.retainedHeapSize).divide(new BigDecimal(1024), 2, 4).doubleValue());
                resultLeakNode.setLeakClass(analysisResultItem.className);
                // The class name is put on its own line before the trace; with no trace the field
                // is the empty string rather than null.
                resultLeakNode.setLeakTrace(analysisResultItem.leakTrace != null ? analysisResultItem.className + "\n" + analysisResultItem.leakTrace.toString() : "");
                arrayList.add(resultLeakNode);
            }
        }
        return arrayList;
    }

    /**
     * Stores one extras entry per step, keyed by the lowercased step name, with the milliseconds
     * since the record's timestamp and the bytes in use, for example computing_dominators cost
     * 120ms Memory 5242880. Resetting the timestamp afterwards makes each entry time only its own
     * step; a repeated step overwrites its earlier entry.
     */
    @Override
    public final void onProgress(Step step) {
        HeapRecord progressInfo2 = this.progressInfo;
        String lowerCase = step.name().toLowerCase();
        String str = step.name().toLowerCase() + " cost " + (System.currentTimeMillis() - progressInfo2.timestamp) + "ms Memory " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
        try {
            progressInfo2.extras.put(lowerCase, str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        progressInfo2.timestamp = System.currentTimeMillis();
        Log2.log("onProgressUpdate %s", step.name().toLowerCase());
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        if (intent == null) {
            Log2.log("HeapAnalyzerService received a null intent, ignoring.");
            return;
        }
        HeapDump heapDump = (HeapDump) intent.getSerializableExtra("heapdump_extra");
        MemoryWidgetConfig memoryWidgetConfig = (MemoryWidgetConfig) intent.getSerializableExtra("init_config");
        if (heapDump == null || memoryWidgetConfig == null) {
            Log2.log("heapDump or memoryWidgetConfig is null, ignoring.");
            return;
        }
        // Priority is raised only when the config asks, below Android O, and not for one excluded
        // manufacturer; a failure is logged and analysis goes on.
        if (memoryWidgetConfig.enableSpeedUp()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && !"ZUK".equals(Build.MANUFACTURER)) {
                try {
                    startForeground(-10086, new Notification());
                    startService(new Intent(this, InnerService.class));
                    Log2.log("increasePriority succeed");
                } catch (Throwable th) {
                    Log2.log("increasePriority failed");
                }
            }
        }
        // Sets the global debug flag that ExtraInfoAnalyzer also reads for extra logging.
        DebugConfig.enabled = heapDump.isDebug;
        Log2.log("HeapDump %s", heapDump.toString());
        LeakAnalyzer leakAnalyzer = new LeakAnalyzer(heapDump.excludedRefs, this, heapDump.reachAbilityInspectorClasses);
        AnalyseExtraInfo analyseExtraInfo = new AnalyseExtraInfo();
        // A fresh record per intent, created before analyze so onProgress has somewhere to write.
        this.progressInfo = new HeapRecord();
        AnalysisResult analysisResult = leakAnalyzer.analyze(heapDump.heapDumpFile, analyseExtraInfo, memoryWidgetConfig, true);
        Log2.log("BigObjAnalysisResultItems %d, ActivityAnalysisResultItems %d, BitmapAnalysisResultItems %d", Integer.valueOf(analysisResult.objectNodes.size()), Integer.valueOf(analysisResult.activityNodes.size()), Integer.valueOf(analysisResult.bitmapNodes.size()));
        MemoryWidgetResult memoryWidgetResult = new MemoryWidgetResult();
        List leakNodes = toLeakNodes(analysisResult.objectNodes);
        List leakNodes2 = toLeakNodes(analysisResult.activityNodes);
        List leakNodes3 = toLeakNodes(analysisResult.bitmapNodes);
        memoryWidgetResult.setBigObjLeakNodes(leakNodes);
        memoryWidgetResult.setActivityLeakNodes(leakNodes2);
        memoryWidgetResult.setBitmapLeakNodes(leakNodes3);
        memoryWidgetResult.setClassNumbers(analysisResult.classNumbers);
        // Receivers match on this action and read the dump and result under the two extra keys
        // below.
        Intent intent2 = new Intent("Result_MemoryWidget");
        intent2.putExtra("MemoryAnalyseHeapDump", heapDump);
        intent2.putExtra("MemoryAnalyseResult", memoryWidgetResult);
        sendBroadcast(intent2);
        Log2.log("Result JSONArray : %s", memoryWidgetResult.toString());
    }

}
