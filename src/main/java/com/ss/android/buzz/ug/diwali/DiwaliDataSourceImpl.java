/*
 * Member-less implementation of DiwaliDataSource, adding no behavior at all.
 */
package com.ss.android.buzz.ug.diwali;

public final class DiwaliDataSourceImpl implements DiwaliDataSource {

}
