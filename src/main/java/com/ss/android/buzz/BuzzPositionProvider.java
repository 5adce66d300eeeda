/*
 * Supplies a PositionHolder filled with four drawable resources: a normal icon, a secondary icon,
 * and dark-theme normal and selected icons; each call builds a new holder.
 */
package com.ss.android.buzz;

import app.buzz.share.lite.R;

import com.bytedance.i18n.business.framework.init.service.PositionHolder;
import com.bytedance.i18n.business.framework.init.service.PositionProvider;

public final class BuzzPositionProvider implements PositionProvider {
    @Override
    public PositionHolder getPosition() {
        PositionHolder positionHolder = new PositionHolder();
        positionHolder.iconRes = R.drawable.vn;
        positionHolder.secondaryIconRes = R.drawable.vj;
        positionHolder.darkIcon = R.drawable.uy;
        positionHolder.darkSelectedIcon = R.drawable.uz;
        return positionHolder;
    }
}
