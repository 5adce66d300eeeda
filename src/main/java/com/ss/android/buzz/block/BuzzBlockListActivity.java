/*
 * Block list page that lays out the screen on creation and adds the list fragment into the
 * container unless one is already there. It then sets the title bar's text and a back button that
 * finishes the page.
 */
package com.ss.android.buzz.block;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.buzz.share.lite.R;

import com.ss.android.buzz.base.BuzzAbsSlideBackActivity;
import com.ss.android.uilib.base.SSTextView;

import java.util.HashMap;

public final class BuzzBlockListActivity extends BuzzAbsSlideBackActivity {

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.bs);
    Bundle bundle = new Bundle();
    // After recreation the fragment manager restores the old fragment, so adding it again would
    // stack a duplicate.
    if (this.getSupportFragmentManager().findFragmentById(R.id.container) == null) {
      Fragment buzzBlockListFragment = new BuzzBlockListFragment();
      ((BuzzBlockListFragment) buzzBlockListFragment).setArguments(bundle);
      this.getSupportFragmentManager().beginTransaction()
          .replace(R.id.container, buzzBlockListFragment).commit();
    }
    View titleBar = this.findViewById(R.id.title_bar_layout);
    SSTextView title = (SSTextView) titleBar.findViewById(R.id.title);
    title.setText(R.string.i9);
    View back = titleBar.findViewById(R.id.back);
    back.setOnClickListener(new BackClickListener(this));
  }

  public HashMap cachedViews;

  /**
   * Uses this class's own cachedViews, which hides the parent's field, so the two caches are
   * separate.
   */
  @Override
  public final View findCachedView(int id) {
    if (this.cachedViews == null) {
      this.cachedViews = new HashMap();
    }

    View view = (View) this.cachedViews.get(id);
    if (view == null) {
      view = findViewById(id);
      this.cachedViews.put(id, view);
    }

    return view;
  }
}
