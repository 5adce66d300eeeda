/*
 * Final class with no fields or methods, so it holds no state.
 */
package com.ss.android.buzz.ug.status.repository;

public final class StatusRepository2 {
}
