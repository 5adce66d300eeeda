/*
 * Member-less implementation of DiwaliRouter, adding no behavior at all.
 */
package com.ss.android.buzz.ug.diwali;

public final class DiwaliRouterImpl implements DiwaliRouter {

}
