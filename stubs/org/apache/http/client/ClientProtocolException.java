// Stand-in for Apache HttpClient's org.apache.http.client.ClientProtocolException (Android's
// org.apache.http.legacy library, not on the class path).
package org.apache.http.client;

import java.io.IOException;

public class ClientProtocolException extends IOException {
    public ClientProtocolException() {
    }

    public ClientProtocolException(String s) {
        super(s);
    }
}
