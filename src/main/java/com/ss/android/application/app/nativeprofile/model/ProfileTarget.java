/*
 * Immutable holder of a validity flag, a media id and a name, all set once in the constructor.
 */
package com.ss.android.application.app.nativeprofile.model;

public final class ProfileTarget {
    public final boolean valid;
    public final long mediaId;
    public final String name;

    public ProfileTarget(boolean valid, long mediaId, String name) {
        this.valid = valid;
        this.mediaId = mediaId;
        this.name = name;
    }
}
