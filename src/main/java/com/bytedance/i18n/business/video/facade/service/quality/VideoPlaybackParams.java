/*
 * Immutable bundle of playback options for one video; every field is a boxed type or a String, so
 * any option can be left null.
 */
package com.bytedance.i18n.business.video.facade.service.quality;

public final class VideoPlaybackParams {
    public final Boolean autoPlay;
    public final String coverUrl;
    public final Boolean enableCache;
    public final Boolean enableDanmaku;
    public final Boolean enableReport;
    public final Integer duration;
    public final String label;
    public final Boolean muted;
    public final Integer priority;
    public final Boolean showControls;
    public final String sourceUrl;
    public final String tag;
    public final Integer width;

    /**
     * The parameter order differs from the field order: autoPlay, muted, coverUrl, sourceUrl,
     * showControls, tag, label, width, enableCache, enableReport, priority, enableDanmaku,
     * duration. Swapping two arguments of the same type still compiles.
     */
    public VideoPlaybackParams(Boolean autoPlay, Boolean muted, String coverUrl, String sourceUrl, Boolean showControls, String tag, String label, Integer width, Boolean enableCache, Boolean enableReport, Integer priority, Boolean enableDanmaku, Integer duration) {
        this.autoPlay = autoPlay;
        this.muted = muted;
        this.coverUrl = coverUrl;
        this.sourceUrl = sourceUrl;
        this.showControls = showControls;
        this.tag = tag;
        this.label = label;
        this.width = width;
        this.enableCache = enableCache;
        this.enableReport = enableReport;
        this.priority = priority;
        this.enableDanmaku = enableDanmaku;
        this.duration = duration;
    }
}
