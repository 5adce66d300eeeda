/*
 * Final class with no fields or methods; it carries no state.
 */
package com.ss.android.application.social.impl;

public final class EmptyHolder {
}
