// Stand-in for Apache HttpCore's org.apache.http.HttpStatus (Android's org.apache.http.legacy
// library, not on the class path): only the status codes the app reads.
package org.apache.http;

public interface HttpStatus {
    int SC_OK = 200;
    int SC_SERVICE_UNAVAILABLE = 503;
}
