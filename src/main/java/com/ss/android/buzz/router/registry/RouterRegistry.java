/*
 * Declares an empty final class that has no fields or methods.
 */
package com.ss.android.buzz.router.registry;

public final class RouterRegistry {
}
