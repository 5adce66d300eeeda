/*
 * Local cache contract for one DiscoverModel: save it, update it, load it directly, observe it as
 * LiveData, or clear it.
 */
package com.ss.android.buzz.discover.repository.local;

import androidx.lifecycle.LiveData;

import com.ss.android.buzz.discover.model.DiscoverModel;

public interface DiscoverLocalStore {
    LiveData<DiscoverModel> observeItem();

    DiscoverModel loadItem();

    void saveItem(DiscoverModel discoverModel);

    void updateItem(DiscoverModel discoverModel);

    void clear();
}
