/*
 * Lists crash scenarios in Java, native and ANR groups and fires the chosen one a second after the
 * screen closes. onCreate builds a map from group name to label to crash class. It gives that map
 * to CrashTypeAdapter for display. On a child click it looks up the class by the same two indexes,
 * passes it to CrashFactory.create and calls trigger on the result.
 */
package com.bytedance.crashtrigger.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;

import androidx.collection.ArrayMap;

import app.buzz.share.lite.R;

import com.bytedance.crashtrigger.factory.CrashFactory;
import com.bytedance.crashtrigger.factory.crash.anr.AnrBroadcastCrash;
import com.bytedance.crashtrigger.factory.crash.anr.AnrServiceCrash;
import com.bytedance.crashtrigger.factory.crash.anr.SleepAnrCrash;
import com.bytedance.crashtrigger.factory.crash.java.NullPointerCrash;
import com.bytedance.crashtrigger.factory.crash.java.ThreadCrash;
import com.bytedance.crashtrigger.factory.crash.nativeC.NativeMapMCrash;
import com.bytedance.crashtrigger.factory.crash.nativeC.NativeMapTCrash;
import com.bytedance.crashtrigger.factory.crash.nativeC.NativeRegisterMCrash;
import com.bytedance.crashtrigger.factory.crash.nativeC.NativeRegisterTCrash;
import com.bytedance.crashtrigger.factory.crash.nativeC.ThreadedNativeMapMCrash;
import com.bytedance.crashtrigger.factory.crash.nativeC.ThreadedNativeMapTCrash;
import com.bytedance.crashtrigger.factory.crash.nativeC.ThreadedNativeRegisterMCrash;
import com.bytedance.crashtrigger.factory.crash.nativeC.ThreadedNativeRegisterTCrash;
import com.bytedance.crashtrigger.view.adapter.CrashTypeAdapter;

public class TriggerDialog extends Activity {
    public ExpandableListView listView;
    /**
     * Outer keys are group titles; inner maps go from row label to the class given to
     * CrashFactory. The adapter reads this same instance, so both index it alike.
     */
    public ArrayMap<String, ArrayMap<String, Class>> crashTypes;

    static {
        // Runs once when the class is initialized; if the library is missing, loading the class
        // throws UnsatisfiedLinkError.
        System.loadLibrary("break");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, since window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mu);
        listView = findViewById(R.id.elv_crash_trigger);
        crashTypes = new ArrayMap<>();

        ArrayMap<String, Class> javaMap = new ArrayMap<>();
        javaMap.put("主线程-空指针", NullPointerCrash.class);
        javaMap.put("子线程-空指针", ThreadCrash.class);
        crashTypes.put("java_crash", javaMap);

        ArrayMap<String, Class> nativeMap = new ArrayMap<>();
        nativeMap.put("主线程-映射-主线程", NativeMapMCrash.class);
        nativeMap.put("主线程-映射-子线程", NativeMapTCrash.class);
        nativeMap.put("主线程-注册-主线程", NativeRegisterMCrash.class);
        nativeMap.put("主线程-注册-子线程", NativeRegisterTCrash.class);
        nativeMap.put("子线程-映射-主线程", ThreadedNativeMapMCrash.class);
        nativeMap.put("子线程-映射-子线程", ThreadedNativeMapTCrash.class);
        nativeMap.put("子线程-注册-主线程", ThreadedNativeRegisterMCrash.class);
        nativeMap.put("子线程-注册-子线程", ThreadedNativeRegisterTCrash.class);
        crashTypes.put("native_crash", nativeMap);

        ArrayMap<String, Class> anrMap = new ArrayMap<>();
        anrMap.put("输入事件", SleepAnrCrash.class);
        anrMap.put("广播", AnrBroadcastCrash.class);
        anrMap.put("服务", AnrServiceCrash.class);
        crashTypes.put("ANR", anrMap);
        // ArrayMap orders entries by key hash, not by insertion, so groups and rows show in that
        // internal order. The adapter and the listener both index it the same way.
        listView.setAdapter(new CrashTypeAdapter(this, crashTypes));
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(final ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {
                final Handler handler = new Handler(Looper.getMainLooper());
                // The trigger waits 1000 ms on the main looper, so finish() below runs first and
                // the screen starts closing before the crash.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clicking the second row of the first shown group gives positions 0 and
                        // 1, so valueAt(0).valueAt(1) picks the entry whose label the adapter drew
                        // there.
                        CrashFactory.create(crashTypes.valueAt(groupPosition).valueAt(childPosition)).trigger(TriggerDialog.this);
                    }
                }, 1000);
                finish();

                // Returning false reports the click as not handled.
                return false;
            }
        });
    }
}
