package com.ss.android.uilib.base.page.slideback;

/**
 * Marks an activity whose page can be closed by sliding it back.
 */
public interface SlideBackPage {
}
