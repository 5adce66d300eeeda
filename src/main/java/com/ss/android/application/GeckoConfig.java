package com.ss.android.application;

/**
 * Server setting of the offline web-resource (Gecko) package update, parsed by Gson into
 * AppSettings.geckoSetting. No field of it is read by the app yet.
 */
public class GeckoConfig {
}
