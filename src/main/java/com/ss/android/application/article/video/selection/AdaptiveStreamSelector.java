/*
 * Chooses which stream of a video to play and drops quality after repeated or long stalls. The
 * player reports stall starts and ends per key, each key gets a StallRecord in stallRecords, and
 * after every report the registered StallFilters check all records. When one accepts, the records
 * are cleared, the current stream's bit rate becomes lowerBoundBitRate and a ResolutionChangeEvent
 * is posted, so a later selectStream with preferLowerBound picks a lower bit rate. Otherwise
 * selectStream matches defaultHeight, or targetBitRate when bit-rate mode is enabled.
 */
package com.ss.android.application.article.video.selection;

import android.os.SystemClock;

import com.ss.android.application.article.video.ResolutionChangeEvent;
import com.ss.android.application.article.video.ResolutionParser;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 根据卡顿情况动态调节播放地址的选择策略
 */
public class AdaptiveStreamSelector implements StreamSelector {

    /**
     * One stall record per key, emptied whenever a filter fires or reset is called.
     */
    public Map<String, StallSample> stallRecords = new ConcurrentHashMap<>();
    public List<StallFilter> filters = new ArrayList<>();

    /**
     * Target resolution for pickStream, compared with ResolutionParser's value for each stream.
     */
    public int defaultHeight = 480;
    /**
     * Takes effect only when enabled is true and the value is positive.
     */
    public int targetBitRate = 0;
    public int lowerBoundBitRate = 0;
    public boolean enabled = false;
    public boolean preferLowerBound = false;

    private void notifyStreamChanged(StreamInfo info) {
        // A null stream stores 0, which switches off the lower-bound branch of selectStream.
        lowerBoundBitRate = info != null ? info.getBitRate() : 0;
        EventBus.getDefault().post(new ResolutionChangeEvent(false));
    }

    private void checkFilters(StreamInfo info) {
        // Filters run in insertion order and the first that accepts wins; clearing the records
        // means later checks start from no history.
        for (StallFilter filter : filters) {
            if (filter.accept(stallRecords)) {
                reset();
                notifyStreamChanged(info);
                return;
            }
        }
    }

    @Override
    public final void addFilter(StallFilter filter) {
        filters.add(filter);
    }

    @Override
    public final synchronized void onStallStart(String key, int bufCount, StreamInfo info) {
        // Only a stall with bufCount 0 creates a record and stamps its start, but the filters are
        // checked on every call.
        if (bufCount == 0) {
            StallSample record = stallRecords.get(key);
            if (record == null) {
                record = new StallRecord(key);
                stallRecords.put(key, record);
            }

            record.recordStallStart(SystemClock.elapsedRealtime());
        }
        checkFilters(info);
    }

    @Override
    public final synchronized void onStallEnd(String key, int bufCount, StreamInfo info) {
        StallSample record = stallRecords.get(key);
        // An end for a key with no record is ignored, filter check included.
        if (record != null) {
            record.recordStallEnd(SystemClock.elapsedRealtime());
            checkFilters(info);
        }
    }

    @Override
    public final void setConfig(int defaultHeight, boolean enableBitrate, boolean preferLowerBound) {
        this.defaultHeight = defaultHeight;
        this.enabled = enableBitrate;
        this.preferLowerBound = preferLowerBound;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public final StreamInfo selectStream(StreamList list) {
        if (enabled && targetBitRate > 0) {
            return pickStreamByBitRate(list, targetBitRate);
        }

        if (preferLowerBound && lowerBoundBitRate > 0) {
            // 找个bitRate比lowerBoundBitRate小的
            StreamInfo candidate = null;
            // Keeps the last stream in list order whose bit rate is below the bound, not the
            // highest: for bit rates 800, 600, 400 and a bound of 700 it returns 400. If none is
            // below it returns the first stream, and a null or empty list returns null.
            if (list != null && list.getStreams() != null && !list.getStreams().isEmpty()) {
                for (StreamInfo info : list.getStreams()) {
                    if (info.getBitRate() < lowerBoundBitRate) {
                        candidate = info;
                    }
                }
                if (candidate == null) {
                    return list.getStreams().get(0);
                }
            }
            return candidate;
        }

        return pickStream(list, defaultHeight);
    }

    // Picks the highest bit rate not above the target; if none, the lowest bit rate; null or empty list gives null.
    private StreamInfo pickStreamByBitRate(StreamList list, int bitRate) {
        if (list == null || list.getStreams() == null || list.getStreams().isEmpty()) {
            return null;
        }
        // Example: bit rates 1000, 700, 500 with target 800 give 700; with target 300 none
        // qualifies and 500 is returned.
        StreamInfo best = null;
        StreamInfo lowest = null;
        for (StreamInfo info : list.getStreams()) {
            if (info.getBitRate() <= bitRate && (best == null || info.getBitRate() > best.getBitRate())) {
                best = info;
            }
            if (lowest == null || info.getBitRate() < lowest.getBitRate()) {
                lowest = info;
            }
        }
        return best != null ? best : lowest;
    }

    // 优先取分辨率等于目标的最低码率，其次取低于目标的最高码率，否则取其余中最低码率的（初始为列表最后一个）
    private StreamInfo pickStream(StreamList list, int targetResolution) {
        StreamInfo exactMatch = null;
        if (list != null && list.getStreams() != null && !list.getStreams().isEmpty()) {
            // Both the fallback and its bit rate start from the last stream, whatever its
            // resolution.
            int lowestBitRate = list.getStreams().get(list.getStreams().size() - 1).getBitRate();
            StreamInfo lowest = list.getStreams().get(list.getStreams().size() - 1);
            int exactBitRate = 0;
            int highestBelowBitRate = 0;
            StreamInfo highestBelow = null;
            // Example with target 480: streams 720@2000, 480@1200, 480@900, 360@600 give 480@900;
            // without a 480 entry 360@600 wins; if only higher resolutions are left, the lowest
            // bit rate among them wins.
            for (StreamInfo info : list.getStreams()) {
                if (ResolutionParser.getInstance().getResolution(info) == targetResolution) {
                    // The first exact match is kept whatever its bit rate; later ones replace it
                    // when their bit rate is lower, or when the kept bit rate is 0.
                    if (exactBitRate == 0) {
                        exactBitRate = info.getBitRate();
                    } else {
                        if (info.getBitRate() >= exactBitRate) {
                            continue;
                        }
                        exactBitRate = info.getBitRate();
                    }
                    exactMatch = info;
                    continue;
                }
                if (ResolutionParser.getInstance().getResolution(info) < targetResolution) {
                    // A lower-resolution stream with bit rate 0 is never chosen here, since the
                    // comparison starts at 0.
                    if (info.getBitRate() > highestBelowBitRate) {
                        highestBelowBitRate = info.getBitRate();
                        highestBelow = info;
                    }
                    continue;
                }
                if (info.getBitRate() < lowestBitRate) {
                    lowestBitRate = info.getBitRate();
                    lowest = info;
                }
            }
            if (exactMatch != null) {
                return exactMatch;
            }
            if (highestBelow != null) {
                return highestBelow;
            }
            return lowest;
        }
        return null;
    }

    @Override
    public final synchronized void reset() {
        stallRecords.clear();
    }

    /**
     * Double-checked locking; volatile makes other threads see a fully built instance.
     */
    public static volatile AdaptiveStreamSelector instance;
    public static AdaptiveStreamSelector getInstance() {
        if (instance == null) {
            synchronized (AdaptiveStreamSelector.class) {
                if (instance == null) {
                    instance = new AdaptiveStreamSelector();
                }
            }
        }
        return instance;
    }

}
