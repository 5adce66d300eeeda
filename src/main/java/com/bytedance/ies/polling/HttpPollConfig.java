/*
 * Polling settings: the number of rounds, the seconds between them, and the requests for each
 * round.
 */
package com.bytedance.ies.polling;

import java.util.List;

public final class HttpPollConfig<T> {
    public int count;
    public int interval;
    public List<T> requests;
}
