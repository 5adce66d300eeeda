/*
 * Abstract UriHandler base adding a public, initially empty set of host strings.
 */
package com.ss.android.application.app.schema.dispatch;

import java.util.HashSet;

public abstract class AbstractUriHandler implements UriHandler {
    public HashSet<String> handledHosts = new HashSet<>();
}
