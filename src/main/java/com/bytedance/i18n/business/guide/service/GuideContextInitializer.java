/*
 * Contract for a single hook that sets up guides from an Android Context.
 */
package com.bytedance.i18n.business.guide.service;

import android.content.Context;

public interface GuideContextInitializer {
    void initGuide(Context context);
}
