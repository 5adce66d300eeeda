/*
 * Builds a vertical column of bitrate choices. populate adds a weighted top spacer, one centered
 * label per option and a bottom spacer. The option at defaultIdx is marked selected and
 * underlined. Each label carries its option's tag and passes clicks to the listener given to
 * setClickListener, so that listener can read the view's tag to learn which option was chosen.
 */
package com.ss.android.application.article.video.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.buzz.share.lite.R;

import com.ss.android.uilib.blur.ScreenUtils;

import java.util.List;

public class BitrateChoiceView extends LinearLayout implements View.OnClickListener {

    public BitrateChoiceView(Context context) {
        super(context);
    }

    public BitrateChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OnClickListener clickListener;

    /**
     * Heights come only from weights: spacers get 20 and each label 32, so three options split the
     * height 20:32:32:32:20 out of 136.
     */
    public final void populate(boolean isLandscape, List<BitrateOption> options, int defaultIdx) {
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.b));
        setGravity(Gravity.CENTER_HORIZONTAL);

        View topMarginView = new View(getContext());
        // The zero height lets the weight decide each view's share.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        lp.weight = 20;
        addView(topMarginView, lp);

        for (int i = 0; i < options.size(); ++i) {
            final BitrateOption op = options.get(i);
            String label = op.label;
            TextView text = new TextView(getContext());
            text.setTextAppearance(getContext(), R.style.te);
            text.setText(label);
            // A defaultIdx outside 0..size-1 leaves every label unselected and without underline.
            text.setSelected(defaultIdx == i);
            if (defaultIdx == i) {
                text.getPaint().setFlags(text.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            } else {
                text.getPaint().setFlags(text.getPaint().getFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            }
            text.setGravity(Gravity.CENTER);
            // The click listener receives this view, so the tag is what identifies the chosen
            // option.
            text.setTag(op.tag);
            text.setOnClickListener(this);
            LinearLayout.LayoutParams
                    layoutParam =
                    new LinearLayout.LayoutParams((int) ScreenUtils.dpToPx(getContext(), 120),
                            0);
            layoutParam.weight = 32;
            addView(text, layoutParam);
        }

        View bottomMarginView = new View(getContext());
        LayoutParams lpm = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        lpm.weight = 20;
        addView(bottomMarginView, lpm);
    }

    public void setClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped until a listener is set.
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    /**
     * A display label paired with an opaque tag that populate attaches to that option's TextView.
     */
    public static final class BitrateOption {

        public BitrateOption(String label, Object tag) {
            this.label = label;
            this.tag = tag;
        }

        public String label;
        public Object tag;
    }

}
