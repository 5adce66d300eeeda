/*
 * Screen that hosts topic search. onCreate inflates the layout, makes the title-bar back view
 * trigger normal back handling, and places a new TopicSearchFragment into the fragment container.
 * findCachedView memoizes findViewById results in a lazily created map.
 */
package com.ss.android.buzz.topic.search.topic;

import android.os.Bundle;
import android.view.View;

import app.buzz.share.lite.R;

import com.ss.android.buzz.base.BuzzAbsSlideBackActivity;

import java.util.HashMap;

public final class BuzzTopicSearchActivity extends BuzzAbsSlideBackActivity {
  public HashMap viewCache;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.k8);
    findCachedView(R.id.titleBarBackView).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        onBackPressed();
      }
    });
    TopicSearchFragment topicSearch = new TopicSearchFragment();
    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, topicSearch).commit();
  }

  @Override
  public final View findCachedView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View) this.viewCache.get(Integer.valueOf(id));
    // A view that findViewById cannot find is stored as null, so it reads back as a miss and is
    // looked up again on the next call.
    if (view == null) {
      view = this.findViewById(id);
      this.viewCache.put(id, view);
    }

    return view;
  }
}
