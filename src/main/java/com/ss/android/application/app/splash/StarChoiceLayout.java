/*
 * A RelativeLayout holding a data list, a click listener and a size. Its shown members only store
 * values handed to the setters, and the constructor starts both maxHeight and size at 940.
 */
package com.ss.android.application.app.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class StarChoiceLayout extends RelativeLayout {
    public OnItemClickListener itemClickListener;
    public List<Object> data = new ArrayList();
    public List<Object> pendingData = new ArrayList();
    public final int maxHeight;
    public int size;

    public interface OnItemClickListener {
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
     * that list show through here.
     */
    public void setData(List<Object> list) {
        this.data = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void setSize(int i) {
        this.size = i;
    }

    public StarChoiceLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // maxHeight is fixed at 940 for each instance; size starts at the same value and changes
        // only through setSize.
        this.maxHeight = 940;
        this.size = 940;
    }
}
