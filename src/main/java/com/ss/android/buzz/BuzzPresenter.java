/*
 * Presenter contract with a single start method taking no arguments.
 */
package com.ss.android.buzz;

public interface BuzzPresenter {
    void start();
}
