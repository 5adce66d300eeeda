package com.firebase.jobdispatcher;

import android.net.Uri;

import java.util.List;

public final class y {
    public final List<Uri> a;

    /**
     * Keeps the given list itself, so later changes to it show through.
     */
    public y(List<Uri> list) {
        this.a = list;
    }
}
