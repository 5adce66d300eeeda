package com.firebase.jobdispatcher;

import android.net.Uri;

public final class v {
    public final int b;
    public final Uri a;

    /**
     * A null uri is rejected here, so equals and hashCode never meet one. Flags are stored as
     * given.
     */
    public v(Uri uri, int flags) {
        if (uri == null) {
            throw new IllegalArgumentException("URI must not be null.");
        }
        this.a = uri;
        this.b = flags;
    }

    @Override
    public final int hashCode() {
        // Combines both fields that equals compares, so equal values always hash the same.
        return this.a.hashCode() ^ this.b;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof v)) {
            return false;
        }
        v other = (v) object;
        if (this.b == other.b && this.a.equals(other.a)) {
            return true;
        }
        return false;
    }
}
