/*
 * Hosts TopicSearchFragment2 in a bare FragmentActivity and searches it for the word "Cricket" by
 * setting request data on the host's activity-scoped BuzzSearchViewModel. The test then waits for
 * one adapter item and checks that the first row's title is "#cricket world cup".
 */
package com.ss.android.buzz.topic.search.topic;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.ss.android.buzz.search.UserSearchResultTest;
import com.ss.android.buzz.search.entity.SearchParams;
import com.ss.android.buzz.search.viewmodel.BuzzSearchViewModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The search page's topic tab: a word the page submits lists the store's topics that hold it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class TopicSearchTabTest {
  @Test
  public void aSubmittedWordListsTheMatchingTopics() throws Exception {
    TestApp.start(UserSearchResultTest.USERS);
    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    TopicSearchFragment2 tab = new TopicSearchFragment2();
    // commitNow attaches the tab and creates its view before the word is posted and
    // getRecyclerView is read.
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
    ViewModelProviders.of(host).get(BuzzSearchViewModel.class).getRequestData()
        .setValue(new SearchParams("Cricket", false, "icon", false, 0L));
    RecyclerView list = tab.getRecyclerView();
    // The word is "Cricket" while the expected title is lowercase "#cricket world cup".
    TestApp.await(2000, () -> list.getAdapter().getItemCount() == 1);
    TestApp.layOut(list);
    assertEquals("#cricket world cup",
        ((TextView) list.getChildAt(0).findViewById(R.id.topic_title)).getText().toString());
  }
}
