package com.ss.android.framework.applog;

import com.bytedance.common.utility.Logger;
import com.bytedance.i18n.business.framework.legacy.service.user.UserIdService;

/**
 * Keeps the user ids last given to the app log and how often they were missing, and logs each
 * change.
 */
public final class UserIdTracker implements UserIdService {
    private static final String TAG = "UserIdTracker";

    public volatile String primaryId;
    public volatile String secondaryId;
    public volatile String lastSource;
    public volatile int missingCount;

    @Override
    public void onUserIdsMissing(String source) {
        missingCount++;
        Logger.d(TAG, "user ids missing at " + source);
    }

    @Override
    public void onUserIdsUpdated(String source, String primaryId, String secondaryId) {
        this.primaryId = primaryId;
        this.secondaryId = secondaryId;
        this.lastSource = source;
        Logger.d(TAG, "user ids set at " + source);
    }
}
