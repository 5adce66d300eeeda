/*
 * One report reason read by Gson: its display text, its numeric type id for requests, and
 * selection state from SelectableItem.
 */
package com.ss.android.application.article.report;

import com.google.gson.annotations.SerializedName;
import com.ss.android.framework.statistic.event.SelectableItem;

public final class ReportItem extends SelectableItem {
    /**
     * 选项内容文案
     */
    @SerializedName("text")
    public String content;

    /**
     * 选项id,用来上报数据
     */
    @SerializedName("type")
    public int type;
}
