/*
 * Parses a stream's label into an integer resolution that doubles as its quality level, so higher
 * labels rank higher; one lazily created shared instance serves callers.
 */
package com.ss.android.application.article.video;

import android.text.TextUtils;

import com.ss.android.application.article.video.api.VideoQualityChecker;
import com.ss.android.application.article.video.selection.StreamInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the vertical resolution of a stream from its label ("480p", "720P HD", "1080"); a label
 * without a number gives 0.
 */
public class ResolutionParser implements VideoQualityChecker {
    /**
     * A number followed by p is preferred, so in "HD 2 720p" the 720 is taken, not the 2.
     */
    private static final Pattern RESOLUTION_PATTERN = Pattern.compile("(\\d+)\\s*[pP]");
    private static final Pattern NUMBER_PATTERN = Pattern.compile("(\\d+)");
    private static volatile ResolutionParser sInstance;

    public static ResolutionParser getInstance() {
        // Double-checked locking: volatile makes the built instance visible to other threads.
        if (sInstance == null) {
            synchronized (ResolutionParser.class) {
                if (sInstance == null) {
                    sInstance = new ResolutionParser();
                }
            }
        }
        return sInstance;
    }

    public int getResolution(StreamInfo info) {
        String text = info == null ? null : info.getText();
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        Matcher matcher = RESOLUTION_PATTERN.matcher(text);
        if (!matcher.find()) {
            // Without a p suffix the first digit run is taken, so "1080" gives 1080.
            matcher = NUMBER_PATTERN.matcher(text);
            if (!matcher.find()) {
                return 0;
            }
        }
        // A digit run too long for an int, such as 99999999999, makes parseInt throw, and the
        // label gives 0.
        try {
            return Integer.parseInt(matcher.group(1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public int getQualityLevel(StreamInfo streamInfo) {
        return getResolution(streamInfo);
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
