package com.ss.android.buzz.ug.repo;

import com.ss.android.buzz.ug.banner.UgBannerInfo;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The fetch FeedItemsRepository starts: the pendant items from the server, null when it fails.
 */
public final class FetchItemsTask
        implements Function2<CoroutineScope, Continuation<? super List<UgBannerInfo>>, Object> {
    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super List<UgBannerInfo>> continuation) {
        return PendantRepository.INSTANCE.fetchPendants(continuation);
    }
}
