/*
 * Remote source for DiscoverModel pages keyed by cell id, offset, limit and request id, returned
 * either as LiveData of an ApiResponse or as a direct fetch.
 */
package com.ss.android.buzz.discover.repository.remote;

import androidx.lifecycle.LiveData;

import com.ss.android.buzz.discover.model.DiscoverModel;
import com.ss.android.utils.networkenhance.response.ApiResponse;

public interface DiscoverRemoteSource {
    Constants COMPANION = Constants.INSTANCE;

    LiveData<ApiResponse<DiscoverModel>> loadItems(long cellId, int offset, int limit, int reqId);

    DiscoverModel fetchItems(long cellId, int offset, int limit, int reqId);

    final class Constants {
        public static final Constants INSTANCE = new Constants();
    }

    final class DefaultImpls {
        // Substitutes the default value for every argument whose bit is set in mask.
        public static LiveData loadItems$default(DiscoverRemoteSource source, long cellId, int offset, int limit, int reqId, int mask, Object marker) {
            // Mask bit 1 sets cellId to 0, bit 2 sets offset to 0, bit 4 sets limit to 0 and bit 8
            // sets reqId to 50; for example, mask 9 calls loadItems(0L, offset, limit, 50).
            return source.loadItems((mask & 1) != 0 ? 0L : cellId, (mask & 2) != 0 ? 0 : offset, (mask & 4) != 0 ? 0 : limit, (mask & 8) != 0 ? 50 : reqId);
        }
    }
}
