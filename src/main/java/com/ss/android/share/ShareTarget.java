package com.ss.android.share;

/**
 * The app a share channel hands its content to (stored by Gson).
 */
public class ShareTarget {
    public String packageName;
    public String className;
    public String text;
}
