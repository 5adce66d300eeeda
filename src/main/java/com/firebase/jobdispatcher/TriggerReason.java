/*
 * Carries the content URIs that triggered a job; the list is stored by reference as passed and is
 * not checked for null.
 */
package com.firebase.jobdispatcher;

import android.net.Uri;

import java.util.List;

public final class TriggerReason {
    public final List<Uri> triggeredContentUris;

    public TriggerReason(List<Uri> list) {
        this.triggeredContentUris = list;
    }
}
