// Stand-in for Apache HttpCore's org.apache.http.NoHttpResponseException (Android's
// org.apache.http.legacy library, not on the class path).
package org.apache.http;

import java.io.IOException;

public class NoHttpResponseException extends IOException {
    public NoHttpResponseException(String message) {
        super(message);
    }
}
