package com.bytedance.i18n.business.ugc.common;

/**
 * Data a user is writing for a post, such as a draft.
 */
public interface UgcData {
}
