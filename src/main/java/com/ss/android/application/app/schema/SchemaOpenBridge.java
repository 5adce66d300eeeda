/*
 * LinkInterceptor that hands every intercepted link, with its bundle, flag and event params, to
 * SchemaManager's singleton openSchema and returns that result.
 */
package com.ss.android.application.app.schema;

import android.content.Context;
import android.os.Bundle;

import com.ss.android.buzz.intercept.LinkInterceptor;
import com.ss.android.framework.statistic.event2.EventParams;

public final class SchemaOpenBridge implements LinkInterceptor {
    @Override
    public final boolean intercept(Context context, String str, Bundle bundle, boolean flag,
        EventParams eventParams) {
        return SchemaManager.getInstance().openSchema(context, str, bundle, flag,
            eventParams);
    }
}
