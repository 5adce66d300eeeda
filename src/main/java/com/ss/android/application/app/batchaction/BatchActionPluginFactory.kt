/*
 * Implements ItemFactory by building a new ActionSender for the given context, paired with the
 * AppController singleton, on each create call.
 */
package com.ss.android.application.app.batchaction

import android.content.Context
import com.ss.android.application.app.core.AppController
import com.ss.android.application.services.SpipeItemActionListener
import com.ss.android.application.services.ItemFactory

class BatchActionPluginFactory : ItemFactory {

    override fun create(context: Context): SpipeItemActionListener {
        return ActionSender(context, AppController.getInstance())
    }
}
