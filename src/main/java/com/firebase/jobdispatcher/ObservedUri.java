/*
 * Holds a content URI and its flag bits as an immutable value. The constructor rejects a null URI,
 * so hashCode and equals can call the URI directly, and two instances are equal only when both the
 * URI and the flags match.
 */
package com.firebase.jobdispatcher;

import android.net.Uri;

public final class ObservedUri {
    public final int flags;
    public final Uri uri;

    public ObservedUri(Uri uri, int flags) {
        if (uri == null) {
            throw new IllegalArgumentException("URI must not be null.");
        }
        this.uri = uri;
        this.flags = flags;
    }

    @Override
    public final int hashCode() {
        // XOR of both inputs keeps equal instances on equal hashes, because equals compares the
        // same two values.
        return this.uri.hashCode() ^ this.flags;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ObservedUri)) {
            return false;
        }
        ObservedUri other = (ObservedUri) object;
        if (this.flags == other.flags && this.uri.equals(other.uri)) {
            return true;
        }
        return false;
    }
}
