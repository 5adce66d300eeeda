/*
 * Gathers a url, extras and intent flags through chained calls, then either builds an intent or
 * opens the route. buildIntent looks up the target class itself with RouterManager.findTarget;
 * open passes the extras and flags in a RouteIntent to RouterManager.open, which runs rewrite
 * rules and interceptors before any lookup.
 */
package com.bytedance.router;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

/** One route being built: target url plus the extras handed to the target activity. */
public final class SmartRoute {
    private final Context context;
    private final String url;
    /**
     * Shared by every build and open call; a later put with the same key replaces the earlier
     * value.
     */
    private final Bundle extras = new Bundle();
    private int flags;

    public SmartRoute(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public SmartRoute withBundle(Bundle bundle) {
        if (bundle != null) {
            // Copies the bundle's keys, overriding earlier params with those keys.
            extras.putAll(bundle);
        }
        return this;
    }

    public SmartRoute addFlags(int flags) {
        // OR'd, so flags from repeated calls add up and are never cleared.
        this.flags |= flags;
        return this;
    }

    /**
     * Order of checks matters: Bundle is itself Parcelable, so it is tested first, and a Short is
     * Serializable, so it goes to putSerializable rather than staying a short.
     */
    public SmartRoute withParam(String key, Object value) {
        if (value == null) {
            // Keeps the key present with a null value.
            extras.putString(key, null);
        } else if (value instanceof String) {
            extras.putString(key, (String) value);
        } else if (value instanceof Integer) {
            extras.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            extras.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            extras.putBoolean(key, (Boolean) value);
        } else if (value instanceof Double) {
            extras.putDouble(key, (Double) value);
        } else if (value instanceof Float) {
            extras.putFloat(key, (Float) value);
        } else if (value instanceof Bundle) {
            extras.putBundle(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            extras.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            extras.putSerializable(key, (Serializable) value);
        } else {
            // Reached only by values neither Parcelable nor Serializable.
            extras.putString(key, value.toString());
        }
        return this;
    }

    /** The intent for the mapped component (component unset when no route matches). */
    public Intent buildIntent() {
        Intent intent = new Intent();
        String target = RouterManager.Holder.INSTANCE.findTarget(url);
        // With no target or no context the intent has no component and only carries extras and
        // flags.
        if (target != null && context != null) {
            intent.setComponent(new ComponentName(context, target));
        }
        intent.putExtras(extras);
        if (flags != 0) {
            intent.addFlags(flags);
        }
        return intent;
    }

    public Intent build() {
        return buildIntent();
    }

    /** Opens the route; false when nothing was opened. */
    public boolean open() {
        // A negative request code makes RouteIntent.isForResult false.
        return open(-1);
    }

    /** Opens the route, for a result when the context is an activity and requestCode >= 0. */
    public boolean open(int requestCode) {
        Intent intent = new Intent();
        intent.putExtras(extras);
        if (flags != 0) {
            intent.addFlags(flags);
        }
        // Leaves the component unset; RouterManager.open resolves the target from the url after
        // rewrites and interceptors, and returns false for a null context.
        RouteIntent routeIntent = new RouteIntent(url, intent);
        routeIntent.requestCode = requestCode;
        return RouterManager.Holder.INSTANCE.open(context, routeIntent);
    }
}
