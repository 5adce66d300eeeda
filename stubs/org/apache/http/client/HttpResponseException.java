// Stand-in for Apache HttpClient's org.apache.http.client.HttpResponseException (Android's
// org.apache.http.legacy library, not on the class path): an HTTP status failure.
package org.apache.http.client;

public class HttpResponseException extends ClientProtocolException {
    private final int statusCode;

    public HttpResponseException(int statusCode, String s) {
        super(s);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
