package com.ss.android.framework.image.manager2;

/**
 * The image manager's settings that its set-up hooks fill in: the app name it shows.
 */
public class ImageManager {
    private String appName;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
