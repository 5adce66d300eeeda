/*
 * Once, at construction, collects every UploadFeature that a same-named registry class in another
 * package yields, in iterator order, into services.
 */
package com.ss.android.article.ugc;

import com.ss.android.article.ugc.upload.service.UploadFeature;
import com.ss.android.article.ugc.videoedit.VideoFeature;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ServiceRegistry implements VideoFeature {
    public List<UploadFeature> services = new ArrayList<>();

    public ServiceRegistry() {
        // services is a public mutable list that only this constructor fills.
        Iterator<UploadFeature> iterator = com.bytedance.i18n.cache.ServiceRegistry.iterator(UploadFeature.class);
        while (iterator.hasNext()) {
            services.add(iterator.next());
        }
    }
}
