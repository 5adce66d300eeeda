/*
 * Empty interface with no members; DiwaliRouterImpl implements it.
 */
package com.ss.android.buzz.ug.diwali;

public interface DiwaliRouter {

}
