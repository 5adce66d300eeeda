package com.ss.android.buzz.social;

import android.content.Context;

/**
 * Reports the results of the profile edits (the name, the profile photo): the context, the
 * result and its log extra.
 */
public interface SocialShareHandler {

    void onEditName(Context context, String result, String logExtra);

    void onEditProfilePhoto(Context context, String result, String logExtra);
}
