/*
 * Supplies the dislike action handler by returning DislikeDialogHelper.getInstance().
 */
package com.ss.android.application.article.dislike

import com.ss.android.application.services.ArticleActionHandler
import com.ss.android.application.services.ComponentProvider

class DislikeDialogProviderImpl : ComponentProvider {
    override fun createComponent(): ArticleActionHandler {
        return DislikeDialogHelper.getInstance()
    }
}
