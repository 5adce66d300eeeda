package com.ss.android.article.pagenewark

import com.ss.android.application.app.core.BaseApplication

/**
 * The concrete Application named in the manifest; all startup work is in BaseApplication.
 */
class ArticleApplication : BaseApplication() {
    companion object {
        @JvmStatic
        fun getInstance(): BaseApplication = BaseApplication.getInstance()
    }
}
