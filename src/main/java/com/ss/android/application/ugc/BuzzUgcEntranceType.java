package com.ss.android.application.ugc;

/**
 * What the posting entrance offers: the normal post entry, or with a live entry, a template
 * entry, or live and template entries.
 */
public enum BuzzUgcEntranceType {
    NORMAL,
    WITH_LIVE,
    WITH_TEMPLATE,
    WITH_LIVE_AND_TEMPLATE
}
