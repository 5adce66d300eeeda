package com.ss.android.buzz.topic.search.topic;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.ss.android.buzz.search.UserSearchResultTest;
import com.ss.android.buzz.search.entity.SearchParams;
import com.ss.android.buzz.search.viewmodel.BuzzSearchViewModel;
import com.ss.android.buzz.topic.search.topic.model.TopicPickItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * Topic search: the topic search screen (BuzzTopicSearchActivity) lists the store's topics whose
 * name holds the word submitted to it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class TopicSearchJobTest {
  @Test
  public void theScreenFindsTopicsByName() throws Exception {
    TestApp.start(UserSearchResultTest.USERS);
    BuzzTopicSearchActivity activity = Robolectric.buildActivity(BuzzTopicSearchActivity.class).setup().get();
    TopicSearchFragment page =
        (TopicSearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    // the word comes once the page's own first load (the search history) has answered: an answer
    // handled after the word's would be put under its results
    SwipeRefreshLayout loading = page.requireView().findViewById(R.id.refresh_layout);
    TestApp.await(2000, () -> !loading.isRefreshing());
    ViewModelProviders.of(activity).get(BuzzSearchViewModel.class).getRequestData()
        .setValue(new SearchParams("Cricket", false, "icon", false, 0L));
    RecyclerView list = page.getRecyclerView();
    TestApp.await(2000, () -> page.adapter.getItems().size() == 1
        && page.adapter.getItems().get(0) instanceof TopicPickItem.SearchTopicItem);
    TestApp.layOut(list);
    assertEquals("#cricket world cup",
        ((TextView) list.getChildAt(0).findViewById(R.id.topic_title)).getText().toString());
  }
}
