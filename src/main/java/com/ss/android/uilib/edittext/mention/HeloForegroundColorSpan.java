/*
 * Foreground color span that also carries a mention's id and the full text the span was applied
 * to.
 */
package com.ss.android.uilib.edittext.mention;

import android.text.style.ForegroundColorSpan;

public class HeloForegroundColorSpan extends ForegroundColorSpan {
    public Long id;
    public String mRealString = "";

    public HeloForegroundColorSpan(int color) {
        super(color);
    }
}
