package com.ss.android.buzz.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.bytedance.router.SmartRouter;
import com.ss.android.buzz.db.SearchHistoryDao;
import com.ss.android.buzz.search.view.BuzzSearchInputView;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLooper;

/**
 * The search bar's clear button (SearchCloseObserver): after a search it empties the input and
 * shows the hint list again; with nothing searched, back closes the page.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SearchClearTest {
  @Test
  public void clearStartsANewSearchAndBackCloses() throws Exception {
    TestApp.start(UserSearchResultTest.USERS);
    Intent intent = SmartRouter.buildRoute(RuntimeEnvironment.getApplication(), "//buzz/search")
        .withParam("style", 0).buildIntent();
    BuzzSearchActivity activity =
        Robolectric.buildActivity(BuzzSearchActivity.class, intent).setup().get();
    BuzzSearchFragment page = (BuzzSearchFragment)
        activity.getSupportFragmentManager().findFragmentByTag("search_fragment");
    BuzzSearchInputView bar = page.getView().findViewById(R.id.search_input_view);
    EditText input = bar.getEditText();
    View hints = page.getView().findViewById(R.id.rv_search_hint);

    input.setText("cricket");
    input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    ShadowLooper.idleMainLooper();
    assertEquals(View.GONE, hints.getVisibility());

    bar.getClear().performClick();
    ShadowLooper.idleMainLooper();
    assertEquals("", input.getText().toString());
    assertEquals(View.VISIBLE, hints.getVisibility());

    page.handleBackPress();
    ShadowLooper.idleMainLooper();
    assertTrue(activity.isFinishing());
    Executors.newSingleThreadExecutor()
        .submit(ServiceRegistry.getFirst(SearchHistoryDao.class)::deleteAllSearchHistory).get();
  }
}
