/*
 * Helpers for video sharing: the two lookup methods resolve a file name inside
 * CacheDirs.getCacheDir(..., true), and buildVideoParams builds a request map from the registered
 * VideoApi plus logo, download type and quality from VideoQualitySettings, reporting failures
 * through ExceptionReporter instead of throwing.
 */
package com.ss.android.application.article.share.media;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.i18n.business.video.facade.service.quality.VideoQualitySettings;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.google.gson.annotations.SerializedName;
import com.ss.android.application.article.video.VideoApi;
import com.ss.android.application.social.CacheDirs;
import com.ss.android.article.pagenewark.ArticleApplication;
import com.ss.android.utils.ExceptionReporter;
import com.ss.android.utils.file.AppFileProvider;
import com.ss.android.utils.kit.string.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class MediaUtils {

    /**
     * Gson maps the "status" and "video_share_download_url" keys onto these fields.
     */
    public final class ShareVideoInfo {
        @SerializedName("status")
        public String mStatus;

        @SerializedName("video_share_download_url")
        public String mVideoUrl;
    }

    /**
     * Example: "abc" becomes "abc.mp4".
     */
    public static String toMp4FileName(String media_id) {
        return media_id + ".mp4";
    }

    /**
     * Returns a content URI for the cached file, or null when that file does not exist.
     */
    public static Uri getDownloadedVideoUri(String fileName) {
        File dir = CacheDirs.getCacheDir(ArticleApplication.getInstance(), true);
        File cacheFile = new File(dir, fileName);
        if (cacheFile.exists()) {
            return AppFileProvider.Companion.getUriForFile(ArticleApplication.getInstance(), cacheFile);
        } else {
            return null;
        }
    }

    /**
     * Empty names return false without touching disk; here the cache directory comes from the
     * given activity, not the application instance.
     */
    public static boolean hasDownloadedVideo(String fileName, Activity activity) {
        if (StringUtils.isEmpty(fileName)) {
            return false;
        }
        File dir = CacheDirs.getCacheDir(activity, true);
        File cacheFile = new File(dir, fileName);
        return cacheFile.exists();
    }

    public static Map<String, Object> buildVideoParams(String quality_default, String logo, int download_type) {
        Map<String, Object> data = null;
        // A failure is reported and swallowed, and a failing reporter is ignored as well.
        try {
            data = ServiceRegistry.getFirst(VideoApi.class).buildParams(quality_default, true);
        } catch (Exception e) {
            try {
                ExceptionReporter.report(e);
            } catch (Throwable ignored) {
            }
        }
        // Ensures the returned map is never null.
        if (data == null) {
            data = new HashMap<>();
        }
        if (!StringUtils.isEmpty(logo)) {
            data.put("logo", logo);
            data.put("download_type", download_type);
            // logo and download_type are already stored, so a throw in this block leaves only the
            // quality entry missing.
            try {
                VideoQualitySettings settings = ServiceRegistry.getFirst(VideoQualitySettings.class);
                String quality = settings.getUserVideoQuality();
                // The user quality is the default; download_type 1 prefers a non-empty download
                // setting, 0 a non-empty share setting, and any other value, such as 2, keeps the
                // user quality.
                if (download_type == 1 && !TextUtils.isEmpty(settings.getDownloadVideoQualitySetting())) {
                    quality = settings.getDownloadVideoQualitySetting();
                } else if (download_type == 0 && !TextUtils.isEmpty(settings.getShareVideoQualitySetting())) {
                    quality = settings.getShareVideoQualitySetting();
                }
                data.put("quality", quality);
            } catch (Exception e) {
                try {
                    ExceptionReporter.report(e);
                } catch (Throwable ignored) {
                }
            }
        }
        return data;
    }
}
