/*
 * Holds a share's tracking event map, optional share-only listeners and the service ShareContext
 * handed back to every listener call.
 */
package com.ss.i18n.share.manager

import com.ss.i18n.share.service.ShareEventListener

class ShareContext constructor(@JvmField val eventMap: Map<String, Any>, @JvmField val callBacks: List<ShareEventListener>?, @JvmField val sourceShareContext: com.ss.i18n.share.service.ShareContext)
