package com.ss.android.application.article.ad.model;

/**
 * Gson model of the "dsp_ad_config" app setting. Its keys are not read on the client yet, so no
 * field is mapped.
 */
public final class DspAdConfig {
}
