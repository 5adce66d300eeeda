/*
 * Callback interface that reports a media item's insertion or removal, with its index, data and
 * fragment.
 */
package com.bytedance.mediabrowser;

public interface MediaBrowserListener {
    void onItemInserted(int i, MediaItemData mediaItemData, BaseMediaFragment fragment);

    void onItemRemoved(int i, MediaItemData mediaItemData, BaseMediaFragment fragment);
}
