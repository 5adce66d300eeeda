/*
 * Factory contract that builds a BuzzPresenter for a given FragmentActivity.
 */
package com.ss.android.buzz;

import androidx.fragment.app.FragmentActivity;

public interface BuzzPresenterFactory {
    BuzzPresenter createPresenter(FragmentActivity activity);
}
