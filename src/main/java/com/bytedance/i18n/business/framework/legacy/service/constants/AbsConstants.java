package com.bytedance.i18n.business.framework.legacy.service.constants;

import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls;

/** Urls of the API host that the feedback list calls. */
public final class AbsConstants {
    /** Marks feedback messages read: posts {"ids": [...]}. */
    public static final String FEEDBACK_SET_VALUE = BaseUrls.subUrl("/feedback/2/set_value/");

    private AbsConstants() {
    }
}
