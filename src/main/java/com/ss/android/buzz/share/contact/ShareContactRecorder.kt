/*
 * Records each contact passed to onResult by inserting it through the ContactDao, which is looked
 * up lazily on first use. The insert runs in GlobalScope on the common dispatcher, so onResult
 * returns without waiting for it.
 */
package com.ss.android.buzz.share.contact

import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.contact.ContactEntry
import com.ss.android.buzz.share.contact.db.ContactDao
import com.ss.android.buzz.ug.noop.PluginCallback
import com.ss.android.network.threadpool.ThreadPools
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ShareContactRecorder : PluginCallback {
    private val buzzShareContactListDao by lazy {
        ServiceRegistry.getFirst(ContactDao::class.java)
    }
    override fun onResult(item: ContactEntry) {
        GlobalScope.launch(context = ThreadPools.commonDispatcher) {
            buzzShareContactListDao.insert(item)
        }
    }

}
