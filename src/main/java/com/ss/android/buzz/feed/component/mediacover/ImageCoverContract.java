/*
 * Binds the banner cover view and presenter to BannerCoverData, adding no methods beyond the
 * shared media cover contract.
 */
package com.ss.android.buzz.feed.component.mediacover;

import com.ss.android.buzz.feed.component.mediacover.MediaCoverContract.MediaCoverPresenter;
import com.ss.android.buzz.feed.component.mediacover.MediaCoverContract.MediaCoverView;
import com.ss.android.buzz.feed.component.mediacover.model.BannerCoverData;

public interface ImageCoverContract {

  /**
   * Needs a presenter typed for BannerCoverData or for one of its supertypes.
   */
  interface ImageCoverView extends MediaCoverView<BannerCoverData,
      ImageCoverPresenter> {
  }

  interface ImageCoverPresenter extends MediaCoverPresenter<BannerCoverData> {
  }
}
