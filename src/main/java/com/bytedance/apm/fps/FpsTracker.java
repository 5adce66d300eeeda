/*
 * Measures a scene's frame rate and frame-time spread. On API 16 and up, start posts a
 * self-reposting Choreographer callback that counts frames and appends each inter-frame interval
 * to frameDurations. stop then derives the average rate, reports it, removes the callback and
 * hands the drained intervals to a background task that posts an fps_drop PerfEvent. Below API 16,
 * start instead adds a 1x1 ProbeView overlay that is invalidated every 10 ms, and its onDraw
 * reports one rate after more than 200 ms and ends the run itself. The running flag and the
 * monitor-guarded frameDurations list tie these paths together.
 */
package com.bytedance.apm.fps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.bytedance.apm.ApmAsyncTasks;
import com.bytedance.apm.ApmContext;
import com.bytedance.apm.MonitorSwitch;
import com.bytedance.apm.data.event.PerfEvent;
import com.bytedance.apm.data.pipeline.DataPipeline;
import com.bytedance.apm.internal.ApmDelegate;
import com.bytedance.apm.util.ListUtils;
import com.bytedance.frameworks.apm.trace.MethodCollector;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 预留界面展示 FPS，针对整个 Window 的 FPS 检测
 */
public final class FpsTracker {

    /**
     * ProbeView reports only once more than frameThresholdMs have passed since its first draw;
     * windowMs turns frames per millisecond into frames per second.
     */
    public static final Long frameThresholdMs = 200L;
    public static final Long windowMs = 1000L;

    /**
     * 监测结果的回调接口。
     */
    public interface FpsCallback {
        /**
         * 回调 fps 检测的结果，在检测到有效结果时回调 {@code>0.0f}。
         *
         * @param fps 监测到的 fps
         */
        void onFpsReport(double fps);
    }

    public interface FrameListener {
    }

    /**
     * The frame callback and the probe's repeating runnable read this to decide whether to
     * continue; start sets it last, and stop or onDraw clears it.
     */
    public volatile boolean running;

    /**
     * -1 marks that no frame has arrived yet; stop's rate uses the span between these two frame
     * timestamps.
     */
    public long startFrameNanos = -1;
    public long lastFrameNanos = -1;

    public int frameCount;

    /**
     * When false, start still proceeds if MonitorSwitch enables "fps" for this scene.
     */
    @SuppressWarnings("unused")
    public final boolean enabled;

    /**
     * 标签，用于记录在哪个场景、哪个页面监测到的
     */
    public final String scene;

    /**
     * The constructor creates these only below API 16, so they are null otherwise; only the older
     * path in start and ProbeView use them.
     */
    public ProbeView probeView;
    public WindowManager windowManager;

    public FpsCallback fpsListener;

    public FrameListener frameListener;
    public Choreographer.FrameCallback frameCallback;

    public FpsTracker(String scene) {
        this(scene, true);
    }

    public FpsTracker(String scene, boolean enabled) {
        this.scene = scene;
        this.enabled = enabled;
        frameDurations = new LinkedList<>();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            windowManager = (WindowManager) ApmContext.context.getSystemService(Context.WINDOW_SERVICE);
            probeView = new ProbeView(ApmContext.context);
        }
    }

    /**
     * Frame intervals in units of 10 microseconds, read and replaced under the tracker's monitor;
     * stop swaps in a new list rather than clearing this one.
     */
    public LinkedList<Integer> frameDurations;

    public final void start() {
        if (running) {
            return;
        }
        if (!this.enabled && !MonitorSwitch.Holder.INSTANCE.isEnabled("fps", scene)) {
            return;
        }
        // API < 16, use old method
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // With -1, the next onDraw starts a fresh timing window instead of continuing an
            // earlier one.
            probeView.startTime = -1L; // reset probe
            WindowManager.LayoutParams wlp = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_TOAST,
                    0, PixelFormat.TRANSLUCENT
            );
            wlp.gravity = Gravity.LEFT | Gravity.TOP;
            // 让当前窗口不响应 input event
            wlp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            // 尺寸设置为1*1
            wlp.height = 1;
            wlp.width = 1;
            try {
                windowManager.removeView(probeView); // 防重复保护
            } catch (Exception e) {
                // probeView 为 null 或未 add, ignore
            }
            windowManager.addView(probeView, wlp); // 添加 probe，开始监测界面刷新
            // Invalidates the probe every 10 ms to force repeated draws; the loop ends once
            // running is false, which onDraw sets after reporting.
            probeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (running) {
                        probeView.invalidate(); // 让界面重新刷新，回调 probeView#onDraw()
                        probeView.postDelayed(this, 10L);
                    }
                }
            }, 10L);
        } else {
            // API >= 16, use Choreographer
            synchronized (this) {
                // Cleared under the monitor because doFrame appends under the same lock.
                frameDurations.clear();
            }

            // Resetting these makes the first frame of this run set startFrameNanos and skip the
            // interval step.
            startFrameNanos = -1L;
            lastFrameNanos = -1L;
            frameCount = 0;
            frameCallback = new Choreographer.FrameCallback() {
                public void doFrame(long frameTimeNanos) {
                    if (startFrameNanos == -1L) {
                        startFrameNanos = frameTimeNanos;
                    }

                    if (frameListener != null) {
                        // the listener declares no callbacks
                        long frameTimeMs = frameTimeNanos / 1000000L;
                    }

                    ++frameCount;
                    // Re-posts itself each frame while running, because a Choreographer callback
                    // fires once per post.
                    if (running) {
                        // 非异步，重复检测
                        Choreographer.getInstance().postFrameCallback(this);
                    }

                    long lastFrameNanosTemp = lastFrameNanos;

                    // Only frames after the first have a previous timestamp; e.g. a 16,666,667 ns
                    // gap gives intervalMs 16 and stores 1666.
                    if (lastFrameNanos > 0L) {
                        long duration = frameTimeNanos - lastFrameNanosTemp;
                        long intervalMs = duration / 1000000L;
                        if (intervalMs > 0L) {
                            synchronized (FpsTracker.this) {
                                // Drops the oldest entry past 20000, so on long runs the list
                                // holds at most 20001 intervals.
                                if (frameDurations.size() > 20000) {
                                    frameDurations.poll();
                                }
                                // stored in units of 10 microseconds
                                frameDurations.add((int) (duration / 10000));
                            }
                        }
                    }

                    lastFrameNanos = frameTimeNanos;
                }
            };

            // If posting throws, the tracker is reset and returns before running is set, so a
            // later start can retry.
            try {
                Choreographer.getInstance().postFrameCallback(frameCallback);
            } catch (Exception e) {
                running = false;
                // reset
                startFrameNanos = -1L;
                lastFrameNanos = -1L;
                frameCount = 0;
                frameCallback = null;
                return;
            }

            // Registers the scene with MethodCollector while the tracker runs; stop removes it.
            if (ApmDelegate.methodTraceEnabled) {
                String str = scene;
                MethodCollector.sceneChanged = true;

                // recording scene
                MethodCollector.activeScenes.add(str);
            }
        }

        running = true; // 标记
    }

    public final void stop() {
        synchronized (this) {
            // Below API 16, stop does nothing; the probe path ends itself in onDraw.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                return; // nothing to stop below API 16
            }
            if (running) {
                long durationNanos = lastFrameNanos - startFrameNanos;
                // Needs at least two frames and a positive span, which also rules out division by
                // zero.
                if (durationNanos > 0 && frameCount > 1) {
                    // Long division over frameCount - 1 intervals; e.g. 61 frames spanning
                    // 1,000,000,000 ns give 60, and any fraction is truncated before it reaches
                    // onFpsReport.
                    final long fps = (frameCount - 1) * 1000L * 1000L * 1000L / durationNanos;
                    if (fpsListener != null) {
                        fpsListener.onFpsReport(fps);
                    }
                    // report windows fps
                    DynamicFeatureManager.Holder.INSTANCE.report(scene, fps);

                }
                // Unregisters the callback so it stops even if it was already re-posted for the
                // next frame.
                if (frameCallback != null) {
                    Choreographer.getInstance().removeFrameCallback(frameCallback);
                }
                // report scroll jank

                synchronized (FpsTracker.this) {
                    if (!frameDurations.isEmpty()) {
                        // Swapping in a fresh list hands the old one to the background task alone,
                        // so later appends cannot race with its iteration.
                        final LinkedList<Integer> drained = frameDurations;
                        frameDurations = new LinkedList<>();
                        ApmAsyncTasks.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (ListUtils.isEmpty(drained)) {
                                        return;
                                    }
                                    // Bucket i counts intervals that span i + 1
                                    // sixtieth-of-a-second slots, capped at the last bucket.
                                    int[] buckets = new int[60];
                                    int totalMs = 0;
                                    for (Integer duration : drained) {
                                        // Rounds up in steps of 1666: 1666 maps to index 0, 3333
                                        // to index 2, and anything over 60 steps to index 59.
                                        int bucket = Math.min((duration + 1665) / 1666, 60);
                                        buckets[Math.max(bucket - 1, 0)]++;
                                        // Converts each interval to whole milliseconds, so 1666
                                        // adds 16.
                                        totalMs += duration / 100;
                                    }
                                    JSONObject metrics = new JSONObject();
                                    for (int i = 0; i <= 59; i++) {
                                        if (buckets[i] > 0) {
                                            metrics.put(String.valueOf(i), buckets[i]);
                                        }
                                    }
                                    // Expected frame count at 60 per second, kept at least 1 to
                                    // avoid dividing by zero.
                                    int totalFrame = Math.max((int) (totalMs / 16.6666680f), 1);
                                    // E.g. ten intervals of 3333 give totalMs 330, totalFrame 19
                                    // and a drop_rate of 1 - 10/19, about 0.47.
                                    metrics.put("drop_rate", 1.0F - ((float) drained.size() * 1F / totalFrame));
                                    JSONObject categories = new JSONObject();
                                    categories.put("scene", scene);
                                    JSONObject extra = new JSONObject();
                                    extra.put("total_scroll_time", totalMs);
                                    PerfEvent dropEntry = new PerfEvent("fps_drop", scene, metrics, categories, extra);
                                    DataPipeline.getInstance().handle(dropEntry);
                                } catch (Exception e) {
                                    // Failures while building or sending the event are swallowed
                                    // and printed only in debug mode.
                                    if (ApmContext.debugMode) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                }

                running = false;
            }

            // Runs even when the tracker was not running, so at API 16 and up every stop removes
            // the scene.
            if (ApmDelegate.methodTraceEnabled) {
                String str = scene;
                MethodCollector.sceneChanged = true;

                // recording scene
                MethodCollector.activeScenes.remove(str);
            }
        }
    }

    /**
     * 观察界面绘制
     *
     * <p>
     * 通过观察者的方式计算当前界面的 FPS
     *
     * @see FpsCallback FPS 回调接口
     */

    public final class ProbeView extends View {

        /**
         * -1 means no draw has been seen yet; frames counts the draws after the first.
         */
        public long startTime = -1;
        public int frames;

        public ProbeView(Context context) {
            super(context);
        }

        @Override
        public final void onDraw(Canvas canvas) {
            if (startTime == -1) {
                // 首次绘制，初始化
                startTime = SystemClock.elapsedRealtime();
                frames = 0;
            } else {
                ++frames; // 绘制 +1
            }
            if (frameListener != null) {
                // the listener declares no callbacks
                SystemClock.elapsedRealtime();
            }

            long dt = SystemClock.elapsedRealtime() - startTime;
            if (dt > frameThresholdMs) { // 绘制超过指定界限，默认 200ms
                // E.g. 15 draws after the first within 250 ms give 60 fps.
                double fps = 1.0 * frames / dt * windowMs; // 绘制速度
                if (fpsListener != null) {
                    fpsListener.onFpsReport(fps); //  回调结果
                }
                // report windows fps
                DynamicFeatureManager.Holder.INSTANCE.report(scene, (float) fps);

                // Removing the probe and clearing running ends the refresh loop, so each start
                // yields a single reading.
                if (running) {
                    try {
                        windowManager.removeView(probeView);  // remove probeView
                        probeView.startTime = -1L; // reset probe
                        probeView.frames = 0;
                    } catch (Exception e) {
                        // probeView 为 null 或未 add, ignore
                    }
                    running = false;
                }
            }
        }
    }
}
