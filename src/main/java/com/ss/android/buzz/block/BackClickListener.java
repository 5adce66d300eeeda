/*
 * Click handler that closes the block list activity it was given; the page's back button uses it.
 */
package com.ss.android.buzz.block;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {

  @Override
  public final void onClick(View v) {
    this.blockListActivity.finish();
  }

  public BackClickListener(BuzzBlockListActivity blockListActivity) {
    this.blockListActivity = blockListActivity;
  }

  public final BuzzBlockListActivity blockListActivity;
}
