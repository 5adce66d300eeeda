/*
 * Gson model of the dislike menu: a report option, a block option and a list of further options,
 * each with a title, subtitle, numeric type and target.
 */
package com.ss.android.framework.statistic.event;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class DislikeReasons {
    @SerializedName("report")
    public DislikeOption report;

    @SerializedName("block")
    public DislikeOption block;

    @SerializedName("dislike_options")
    public List<DislikeOption> dislike_options;

    public static final class DislikeOption extends SelectableItem {
        @SerializedName("title")
        public String title;
        @SerializedName("sub_title")
        public String sub_title;
        @SerializedName("type")
        public int type;
        /**
         * The Java field is named target, but the JSON key is target_type.
         */
        @SerializedName("target_type")
        public String target;
    }
}
