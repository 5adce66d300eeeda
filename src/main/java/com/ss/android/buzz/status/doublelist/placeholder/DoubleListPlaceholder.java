/*
 * Empty class with no fields or methods.
 */
package com.ss.android.buzz.status.doublelist.placeholder;

public final class DoubleListPlaceholder {

}
