package com.bytedance.i18n.business.framework.legacy.service.user;

/** Told when the app log's user ids are set, and when one of them is missing. */
public interface UserIdService {
    /** source names the caller, e.g. "applogv3_init". */
    void onUserIdsMissing(String source);

    void onUserIdsUpdated(String source, String primaryId, String secondaryId);
}
