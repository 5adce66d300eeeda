/*
 * Declares writing one show-count record at a time and reading all records back together.
 */
package com.ss.android.helolayer.config.dao;

import com.ss.android.helolayer.config.model.ViewShowCountBean;

import java.util.List;

public interface ShowCountDao {
    void insert(ViewShowCountBean viewShowCountBean);

    List<ViewShowCountBean> getAllShowCounts();
}
