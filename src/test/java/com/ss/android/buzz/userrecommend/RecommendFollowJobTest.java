/*
 * Checks that the follow recommendations for a profile leave out users already followed, from the
 * parsed model through to the rows the view draws. TestApp.start seeds the server with three
 * users. The parser is fetched from the ServiceRegistry and turns the answer into a
 * RecommendFollowModel. The inflated view then binds that model, and its list is measured and laid
 * out by hand until its single row can be read.
 */
package com.ss.android.buzz.userrecommend;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.buzz.share.lite.R;
import app.buzz.share.lite.TestApp;
import com.bytedance.i18n.business.home.service.RecommendFollowParser;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.bean.nativeprofile.RecommendFollowModel;
import com.ss.android.buzz.userrecommend.view.BuzzRecommendFollowView;
import com.ss.android.framework.statistic.event2.EventParams;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** Recommendations: the server's users not followed yet are listed to follow. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class RecommendFollowJobTest {

  @Test
  public void theUsersNotFollowedAreRecommended() throws Exception {
    // Only Cy is expected to come back here. Bob is marked as already followed, and Ann has the
    // same id, 1, as the media_id passed to the parser below.
    Application app = TestApp.start("{\"users\": [{\"id\": 1, \"name\": \"Ann\"},"
        + " {\"id\": 2, \"name\": \"Bob\", \"is_following\": true}, {\"id\": 3, \"name\": \"Cy\"}]}");
    RecommendFollowModel model = ServiceRegistry.getFirst(RecommendFollowParser.class)
        .parseRecommendFollow(Collections.singletonMap("media_id", (Object) 1L));
    assertEquals(1, model.getFollowRecommendsList().size());

    // Inflating with a null parent leaves the view unattached, so nothing lays out its list unless
    // the test does it.
    BuzzRecommendFollowView view = (BuzzRecommendFollowView) LayoutInflater.from(app)
        .inflate(R.layout.profile_recommend_follow, null);
    view.bindData(model, new EventParams("recommend"), true, false);
    RecyclerView list = view.findViewById(R.id.recmd_user_list);
    // Each poll measures the list at exactly 1080 wide and at most 1920 high, then lays it out at
    // its measured height, since a detached RecyclerView creates child rows only during layout.
    // The poll ends once exactly one row exists.
    TestApp.await(2000, () -> {
      list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
      list.layout(0, 0, 1080, list.getMeasuredHeight());
      return list.getChildCount() == 1;
    });
    // Child 0 is the only row, so its name must be the one user left after filtering.
    TextView name = list.getChildAt(0).findViewById(R.id.buzz_recmd_user_name);
    assertEquals("Cy", name.getText().toString());
  }
}
