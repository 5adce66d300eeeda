package com.ss.android.framework.image.statictics.config;

/**
 * Server setting of the picture_load event, parsed by Gson into AppSettings.glideEventSetting.
 * No field of it is read by the app yet.
 */
public class PictureLoadEventConfig {
}
