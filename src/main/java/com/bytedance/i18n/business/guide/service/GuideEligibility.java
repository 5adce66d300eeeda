/*
 * Contract with a prepare step and a per-guide check of whether a given BaseGuide may be shown.
 */
package com.bytedance.i18n.business.guide.service;

import com.ss.android.application.app.guide.BaseGuide;

public interface GuideEligibility {
    boolean canShow(BaseGuide baseGuide);

    void prepare();
}
