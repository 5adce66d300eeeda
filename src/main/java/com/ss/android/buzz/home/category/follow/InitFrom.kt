package com.ss.android.buzz.home.category.follow

/**
 * What started a load of the Follow tab's recommendations (FollowInitConfig.initFrom).
 */
enum class InitFrom {
    LAUNCH_CATEGORY,
    FROM_FIRSTFRAME_DONE,
    FROM_HIDDEN_CHANGE,
    FROM_ACCOUNT_REFRESH
}
