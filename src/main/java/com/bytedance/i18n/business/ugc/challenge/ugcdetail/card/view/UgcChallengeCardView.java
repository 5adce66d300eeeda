/*
 * Sets up a grid item decoration fixed at three columns, with the given spacing.
 */
package com.bytedance.i18n.business.ugc.challenge.ugcdetail.card.view;

public final class UgcChallengeCardView extends GridItemDecoration {

    public UgcChallengeCardView(int spacing, int padding) {
        super(3, spacing, false);
    }
}
