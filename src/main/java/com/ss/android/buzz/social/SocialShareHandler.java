package com.ss.android.buzz.social;

import android.content.Context;

/**
 * Both methods take the same context, channel type and origin string; implementations decide how
 * they differ.
 */
public interface SocialShareHandler {

    void share(Context context, String shareChannelType, String from);

    void shareWithSource(Context context, String shareChannelType, String from);
}
