// Stand-in for Apache HttpClient's org.apache.http.conn.ClientConnectionManager (Android's
// org.apache.http.legacy library, not on the class path): the pool-cleaning calls only.
package org.apache.http.conn;

import java.util.concurrent.TimeUnit;

public interface ClientConnectionManager {
    void closeIdleConnections(long idletime, TimeUnit tunit);

    void closeExpiredConnections();
}
