/*
 * Empty interface with no members; DiwaliDataSourceImpl implements it.
 */
package com.ss.android.buzz.ug.diwali;

public interface DiwaliDataSource {

}
