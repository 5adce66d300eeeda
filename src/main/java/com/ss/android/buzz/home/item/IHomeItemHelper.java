package com.ss.android.buzz.home.item;

/**
 * The type of the home item helper (HomeItemHelper).
 */
public interface IHomeItemHelper {
}
