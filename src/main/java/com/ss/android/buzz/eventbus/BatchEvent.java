/*
 * Mutable event holding a list of long ids and a list of string tags, both null until assigned.
 */
package com.ss.android.buzz.eventbus;

import java.util.List;

public final class BatchEvent{
    public List<Long> ids;
    public List<String> tags;
}
