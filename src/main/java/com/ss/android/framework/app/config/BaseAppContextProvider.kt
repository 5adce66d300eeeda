/*
 * Provides the application singleton as the ContextProvider Context, cast from
 * BaseApplication.getInstance() on each call.
 */
package com.ss.android.framework.app.config

import android.content.Context
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.utils.context.ContextProvider

class BaseAppContextProvider : ContextProvider {
    override fun getContext(): Context {
        return BaseApplication.getInstance() as Context
    }
}
