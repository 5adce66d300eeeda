package com.ss.android.buzz.home.item;

/**
 * Declares no members, so it adds nothing beyond the IHomeItemHelper type.
 */
public final class HomeItemHelper implements IHomeItemHelper {
}
